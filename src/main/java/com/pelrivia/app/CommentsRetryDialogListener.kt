/*
 * Hides the dialog's refresh icon and asks the activity to load comments again into the same
 * target.
 */
package com.pelrivia.app

import android.view.View

internal class CommentsRetryDialogListener(private val callback: CommentsCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.activity.setGone(callback.activity.commentsDialog?.findViewById(R.id.iiv_loading_refresh)!!)
        callback.activity.getComments(callback.isDialog)
    }
}
