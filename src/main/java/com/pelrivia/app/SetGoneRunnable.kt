/*
 * Fades a view to transparent over 300 ms, then marks it GONE, leaving its alpha at 0.
 */
package com.pelrivia.app

import android.view.View

internal class SetGoneRunnable(private val view: View) : Runnable {

    override fun run() {
        view.animate().alpha(0f).setDuration(300)
            .withEndAction {
                view.visibility = View.GONE
                view.clearAnimation()
            }
    }
}
