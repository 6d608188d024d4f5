/*
 * Hides the main-screen refresh icon, then requests questions again with the failed callback's
 * isDialog flag.
 */
package com.pelrivia.app

import android.view.View

internal class QuestionsRetryListener(private val callback: QuestionsCallback) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.activity.setGone(callback.activity.findViewById(R.id.iiv_loading_refresh_questions)!!)
        callback.activity.getQuestions(callback.isDialog)
    }
}
