/*
 * Hides the main-screen refresh icon and loading animation, then requests comments again with the
 * isDialog flag kept in the failed callback.
 */
package com.pelrivia.app

import android.view.View

internal class CommentsRetryListener(private val callback: CommentsCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.activity.setGone(callback.activity.findViewById(R.id.iiv_loading_refresh_cms)!!)
        callback.activity.setGone(callback.activity.findViewById(R.id.anim_loading_cms)!!)
        callback.activity.getComments(callback.isDialog)
    }
}
