/*
 * A plain RecyclerView adapter that shows each string in scale as one time label. Both typefaces
 * are loaded once per adapter from the app context. Each bind sets the label text and installs a
 * focus listener. The listener switches the label to bold when the row gains focus and back to
 * regular when it loses focus.
 */
package com.alnovel.androidtv.recycler

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.alnovel.androidtv.R
import com.alnovel.androidtv.databinding.ItemTimelineBinding
import com.alnovel.androidtv.util.ContextProvider

class TimelineAdapter(private val scale: ArrayList<String>) :
    RecyclerView.Adapter<TimelineAdapter.ViewHolder>() {

    val selectedFont: Typeface? = ResourcesCompat.getFont(ContextProvider.get(), R.font.bold)
    val normalFont: Typeface? = ResourcesCompat.getFont(ContextProvider.get(), R.font.regular)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemTimelineBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(scale[position])
    }

    override fun getItemCount(): Int = scale.size

    inner class ViewHolder(private val binding: ItemTimelineBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(time: String) {
            binding.time.text = time
            // Setting the listener on every bind replaces the old one, so a recycled holder keeps
            // only one listener.
            binding.root.setOnFocusChangeListener { v, hasFocus ->
                v.findViewById<AppCompatTextView>(R.id.time).typeface = if (hasFocus) selectedFont
                    else normalFont
            }
        }
    }
}
