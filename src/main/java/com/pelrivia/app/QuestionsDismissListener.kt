/*
 * Closes the questions dialog it was built with on any tap.
 */
package com.pelrivia.app

import android.app.Dialog
import android.view.View

internal class QuestionsDismissListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
