/*
 * Stand-in for the carousel layout manager of com.azoft.carousellayoutmanager, which no registry
 * serves; only the members the app calls. The items lie in one scrollable row, and after every
 * layout and scroll each child is handed to the post-layout listener with its distance from the
 * centre, so the centre item can be drawn largest. The circle layout is not looped here.
 */
package com.azoft.carousellayoutmanager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CarouselLayoutManager(orientation: Int, @Suppress("UNUSED_PARAMETER") circleLayout: Boolean) :
    LinearLayoutManager(null, orientation, false) {

    private var postLayoutListener: CarouselZoomPostLayoutListener? = null

    fun setPostLayoutListener(listener: CarouselZoomPostLayoutListener) {
        postLayoutListener = listener
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        transformChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        transformChildren()
        return scrolled
    }

    private fun transformChildren() {
        val listener = postLayoutListener ?: return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            if (child.width == 0) continue
            val offset = (getDecoratedLeft(child) + getDecoratedRight(child) - width) / 2f
            listener.transformChild(child, offset / child.width)
        }
    }

    companion object {
        const val HORIZONTAL = RecyclerView.HORIZONTAL
    }
}
