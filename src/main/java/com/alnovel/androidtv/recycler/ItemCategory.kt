/*
 * Shows one category as a FastAdapter list row. The view holder binds the row layout. Each bind
 * writes the category's uk name into the title and picks the bold or regular typeface from the
 * title's selected state at that moment.
 */
package com.alnovel.androidtv.recycler

import android.graphics.Typeface
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.mikepenz.fastadapter.items.AbstractItem
import com.alnovel.androidtv.R
import com.alnovel.androidtv.api.Category
import com.alnovel.androidtv.databinding.ItemCategoryBinding
import com.alnovel.androidtv.util.fontRes

class ItemCategory(val category: Category) :
    AbstractItem<ItemCategory.ViewHolder>() {

    private val normalFont: Typeface? = fontRes(R.font.regular)
    private val selectedFont: Typeface? = fontRes(R.font.bold)

    override val layoutRes: Int
        get() = R.layout.item_category

    override val type: Int
        get() = 0

    override fun getViewHolder(v: View): ViewHolder {
        return ViewHolder(v)
    }

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        val title = holder.binding.title
        title.text = category.name.uk
        // The typeface is chosen only at bind time, so a later change in selection shows only
        // after the item is bound again.
        title.typeface = if (title.isSelected) selectedFont
            else normalFont
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var binding: ItemCategoryBinding = ItemCategoryBinding.bind(view)
    }
}
