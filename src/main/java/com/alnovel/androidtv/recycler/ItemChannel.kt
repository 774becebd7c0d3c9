/*
 * Renders a channel as a FastAdapter row. bindView loads the logo through Glide, then shows either
 * the channel's HTML description or its current and next EPG programmes. When EPG data is shown, a
 * coroutine on the main thread refreshes a progress bar once a minute until the current programme
 * ends. unbindView cancels that coroutine and clears the text and image views, so recycled holders
 * show no stale content. The job belongs to the item, so each new progress loop first cancels the
 * one before it.
 */
package com.alnovel.androidtv.recycler

import android.text.Html
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.mikepenz.fastadapter.items.AbstractItem
import com.alnovel.androidtv.R
import com.alnovel.androidtv.api.ApiConst
import com.alnovel.androidtv.api.Channel
import com.alnovel.androidtv.api.EPG
import com.alnovel.androidtv.databinding.ItemChannelBinding

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Channel fastAdapter item
 */
class ItemChannel(val channel: Channel) :
    AbstractItem<ItemChannel.ViewHolder>() {

    /**
     * Formats instants as 24-hour hours and minutes in the device's default zone.
     */
    private val timeFormat =
        DateTimeFormatter.ofPattern("HH:mm")
            .withZone(ZoneId.systemDefault())
    /**
     * Handle on the running progress loop, kept so a rebind or unbind can cancel it.
     */
    private var job: Job? = null


    override val layoutRes: Int
        get() = R.layout.item_channel

    override val type: Int
        get() = 0

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)

        holder.binding.apply {
            // Logo
            with(Glide.with(root.context)) {
                // The first character of the image path is dropped before it is appended to
                // LOGO_URL; image must be non-null here, or the !! throws.
                load("${ApiConst.LOGO_URL}${channel.image!!.substring(1)}")
                    .transform(CenterInside(), RoundedCorners(16))
                    .into(logo)
            }

            val epg = channel.epg

            // With no EPG, or a blank current programme, the row falls back to the description
            // text.
            if (epg == null || epg.currentProgram.isBlank()) {
                // Description
                programContent.visibility = View.GONE
                description.visibility = View.VISIBLE
                description.text = Html.fromHtml(
                    channel.mobileAbout,
                    Html.FROM_HTML_MODE_COMPACT
                )

            } else {
                // EPG
                description.visibility = View.GONE
                programContent.visibility = View.VISIBLE

                currentProgram.text = epg.currentProgram
                // Produces text such as "21:00 • title", reading nextStart as epoch milliseconds.
                nextProgram.text = buildString {
                    append(
                        timeFormat.format(
                            Instant.ofEpochMilli(
                                epg.nextStart
                            )
                        )
                    )
                    append(" • ")
                    append(epg.nextProgram)
                }

                startUpdatingProgress(holder, epg)
            }
        }
    }

    private fun startUpdatingProgress(
        holder: ViewHolder,
        epg: EPG
    ) {
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            while (true) {
                // Elapsed share of the programme as a percentage. For example, startTime 0,
                // nextStart 3,600,000 and a current time of 900,000 give 25. Times before the
                // start clamp to 0 and times after the end clamp to 100.
                val progress = ((System.currentTimeMillis() - epg.startTime) /
                        (epg.nextStart - epg.startTime).toDouble() * 100).toInt()
                        .coerceIn(0, 100)

                holder.binding.progressView.setProgress(progress)
                // Once the programme has ended the bar cannot move further, so the loop stops.
                if (progress >= 100) break
                delay(60000)
            }
        }
    }

    override fun unbindView(holder: ViewHolder) {
        // Cancelling here stops the loop from writing into a holder that may be reused for another
        // channel.
        job?.cancel()
        holder.binding.apply {
            logo.setImageDrawable(null)
            description.text = ""
            currentProgram.text = ""
            nextProgram.text = ""
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var binding: ItemChannelBinding = ItemChannelBinding.bind(view)
    }
}
