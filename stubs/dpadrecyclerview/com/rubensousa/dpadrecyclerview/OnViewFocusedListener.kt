// Stand-in for the DpadRecyclerView library, which no registry serves: only what the app calls.
package com.rubensousa.dpadrecyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Hears when a child of a DpadRecyclerView takes focus: parent is the child's view holder, child
 * the view that took focus.
 */
interface OnViewFocusedListener {
    fun onViewFocused(parent: RecyclerView.ViewHolder, child: View)
}
