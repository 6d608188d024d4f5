/*
 * Fades a view in over 300 ms and makes it VISIBLE as the fade starts.
 */
package com.pelrivia.app

import android.view.View

internal class SetVisibleRunnable(private val view: View) : Runnable {

    override fun run() {
        // Resetting to 0 first means a view left at any alpha fades in from full transparency.
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(300)
            .withStartAction {
                view.visibility = View.VISIBLE
            }
            .withEndAction {
                view.clearAnimation()
            }
    }
}
