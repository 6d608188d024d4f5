/*
 * Stand-in for the centring scroll listener of com.azoft.carousellayoutmanager, which no registry
 * serves: once a scroll or fling stops, the row settles with the nearest item at the centre.
 */
package com.azoft.carousellayoutmanager

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class CenterScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val center = recyclerView.width / 2
        val nearest = (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }
            .minByOrNull { abs((it.left + it.right) / 2 - center) } ?: return
        val dx = (nearest.left + nearest.right) / 2 - center
        // At either end of the row there is no room left to centre the item
        if (dx != 0 && recyclerView.canScrollHorizontally(dx)) recyclerView.smoothScrollBy(dx, 0)
    }
}
