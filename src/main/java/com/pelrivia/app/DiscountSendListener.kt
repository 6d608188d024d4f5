/*
 * Checks the mobile number typed in the discount dialog. An empty field only shows a toast. Any
 * other text, even blanks, disables the send view, shows the dialog's loading view and hands the
 * number to the activity's requestDiscount.
 */
package com.pelrivia.app

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.Toast

internal class DiscountSendListener(private val dialog: Dialog, private val mainActivity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val num = dialog.findViewById<EditText>(R.id.et_dis_num).text.toString()
        if (num.isEmpty()) {
            Toast.makeText(mainActivity, "وارد کردن شماره همراه الزامی می باشد.", Toast.LENGTH_SHORT).show()
        } else {
            // requestDiscount enables send again when the server refuses the number
            v.isEnabled = false
            mainActivity.setVisible(dialog.findViewById(R.id.cl_loading_dis))
            mainActivity.requestDiscount(num)
        }
    }
}
