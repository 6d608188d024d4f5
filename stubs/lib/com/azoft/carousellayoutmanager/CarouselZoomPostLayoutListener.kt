/*
 * Stand-in for the zoom listener of com.azoft.carousellayoutmanager, which no registry serves:
 * an item shrinks with its distance from the centre, in item widths.
 */
package com.azoft.carousellayoutmanager

import android.view.View
import kotlin.math.abs

class CarouselZoomPostLayoutListener {

    fun transformChild(child: View, itemPositionToCenterDiff: Float) {
        val scale = 1f / (1f + abs(itemPositionToCenterDiff) / 2f)
        child.scaleX = scale
        child.scaleY = scale
    }
}
