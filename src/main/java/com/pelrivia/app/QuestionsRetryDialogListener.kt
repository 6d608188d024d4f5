/*
 * Hides the question dialog's refresh icon and requests questions again with the failed callback's
 * isDialog flag.
 */
package com.pelrivia.app

import android.view.View

internal class QuestionsRetryDialogListener(private val callback: QuestionsCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.activity.setGone(callback.activity.questionDialog?.findViewById(R.id.iiv_loading_refresh)!!)
        callback.activity.getQuestions(callback.isDialog)
    }
}
