/*
 * Checks the question text in the dialog. It then disables send, shows the loading panel and
 * passes the text, name and number to MainActivity.postQuestion.
 */
package com.pelrivia.app

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

internal class QuestionSendClickListener(private val dialog: Dialog,private val mainActivity: MainActivity,private val showQuestions:Boolean) : View.OnClickListener {

    override fun onClick(v: View)
    {
        // Unlike the comment form, there is no once-per-day check here. Only an empty text field
        // stops the send, and whitespace alone still passes.
        if (dialog.findViewById<EditText>(R.id.et_cm).text.length==0) {
            Toast.makeText(mainActivity, "وارد کردن متن سوال الزامی می باشد.", Toast.LENGTH_SHORT).show()
            dialog.findViewById<EditText>(R.id.et_cm).requestFocus()

        } else {
            dialog.findViewById<TextView>(R.id.tv_sendCm).isEnabled = false
            mainActivity.setVisible(dialog.findViewById(R.id.cl_loading))

            mainActivity.postQuestion(dialog.findViewById<EditText>(R.id.et_cm).text.toString(), dialog.findViewById<EditText>(R.id.et_name).text.toString(), dialog.findViewById<EditText>(R.id.et_num).text.toString())
        }
    }
}
