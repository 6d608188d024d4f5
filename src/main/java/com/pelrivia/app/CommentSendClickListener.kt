/*
 * Checks the comment form in the dialog. When it passes, it locks the send button, shows the
 * loading panel and hands the comment, name and number text to MainActivity.postComment.
 */
package com.pelrivia.app

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

internal class CommentSendClickListener(private val dialog: Dialog,private val mainActivity: MainActivity,private val showComment:Boolean) : View.OnClickListener {

    override fun onClick(v: View)
    {
        // only one comment per day is allowed
        if (Options.isCommented && Options.commentedDate.toInt() == Options.today)
        {
            Toast.makeText(mainActivity,"امکان ارسال بیش از 1 نظر در روز برای این آگهی وجود ندارد.",Toast.LENGTH_SHORT).show()
        }else if (dialog.findViewById<EditText>(R.id.et_cm).text.length==0) {
            Toast.makeText(mainActivity, "وارد کردن متن پیام الزامی می باشد.", Toast.LENGTH_SHORT).show()
            dialog.findViewById<EditText>(R.id.et_cm).requestFocus()

        } else {
            // Disabling send first keeps a second tap from starting another post while loading
            // shows.
            dialog.findViewById<TextView>(R.id.tv_sendCm).isEnabled = false
            mainActivity.setVisible(dialog.findViewById(R.id.cl_loading))

            mainActivity.postComment(dialog.findViewById<EditText>(R.id.et_cm).text.toString(), dialog.findViewById<EditText>(R.id.et_name).text.toString(), dialog.findViewById<EditText>(R.id.et_num).text.toString())
        }
    }
}
