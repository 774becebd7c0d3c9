// Stand-in for the DpadRecyclerView library, which no registry serves: only what the app calls.
package com.rubensousa.dpadrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView laid out in a line along its android:orientation, that keeps a selected position
 * for D-pad focus.
 */
class DpadRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private val orientation = attrs?.getAttributeIntValue(ANDROID_NS, "orientation", VERTICAL) ?: VERTICAL
    private val focusedListeners = mutableListOf<OnViewFocusedListener>()
    private var focusOutFront = true
    private var focusOutBack = true
    private var selectedPosition = 0
    private var focusedView: View? = null

    /** While true, D-pad focus search never lands in this list. */
    var isFocusSearchDisabled = false

    init {
        layoutManager = LinearLayoutManager(context, orientation, false)
        // Rows are rebound in place, so a focused row keeps its focus when it changes.
        itemAnimator = null
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        scrollToPosition(position)
        if (hasFocus()) focusSelected()
    }

    fun addOnViewFocusedListener(listener: OnViewFocusedListener) {
        focusedListeners.add(listener)
    }

    /** Whether D-pad focus may leave the list before its first item (front) or after its last (back). */
    fun setFocusOutAllowed(throughFront: Boolean, throughBack: Boolean) {
        focusOutFront = throughFront
        focusOutBack = throughBack
    }

    private fun focusSelected(): Boolean =
        findViewHolderForAdapterPosition(selectedPosition)?.itemView?.requestFocus() ?: false

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: android.graphics.Rect?): Boolean =
        focusSelected() || super.onRequestFocusInDescendants(direction, previouslyFocusedRect)

    override fun addFocusables(views: ArrayList<View>, direction: Int, focusableMode: Int) {
        if (!isFocusSearchDisabled) super.addFocusables(views, direction, focusableMode)
    }

    override fun requestChildFocus(child: View, focused: View) {
        val arriving = !hasFocus()
        super.requestChildFocus(child, focused)
        // Layout re-attaches a focused row through here too: only focus that arrives or moves is heard.
        val holder = getChildViewHolder(child)
        if (!arriving && focused === focusedView || holder.bindingAdapterPosition == NO_POSITION) return
        focusedView = focused
        selectedPosition = holder.bindingAdapterPosition
        focusedListeners.forEach { it.onViewFocused(holder, focused) }
    }

    override fun focusSearch(focused: View, direction: Int): View? {
        val next = super.focusSearch(focused, direction)
        if (next != null && findContainingItemView(next) != null) return next
        val front = if (orientation == VERTICAL) FOCUS_UP else FOCUS_LEFT
        val back = if (orientation == VERTICAL) FOCUS_DOWN else FOCUS_RIGHT
        return when {
            direction == front && !focusOutFront -> focused
            direction == back && !focusOutBack -> focused
            else -> next
        }
    }

    private companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }
}
