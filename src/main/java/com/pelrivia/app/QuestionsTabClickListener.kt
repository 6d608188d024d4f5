/*
 * Shows the question post form in place of the list panel and recolors the tabs, using the same
 * view ids the comment dialog uses.
 */
package com.pelrivia.app

import android.app.Dialog
import android.view.View
import android.widget.TextView

internal class QuestionsTabClickListener(private val dialog: Dialog, private val shadow:Int, private val white:Int, private val mainActivity: MainActivity, private val showQuestions:Boolean) :
    View.OnClickListener {

    override fun onClick(v: View) {
        mainActivity.setGone(dialog.findViewById(R.id.cl_home_comments))
        mainActivity.setVisible(dialog.findViewById(R.id.cl_postCmForm))
        // Shadow goes on the list label and white on the form label, mirroring the other tab
        // listener.
        dialog.findViewById<TextView>(R.id.tv_comments_comments).setBackgroundColor(shadow)
        dialog.findViewById<TextView>(R.id.tv_comments_postCm).setBackgroundColor(white)
    }
}
