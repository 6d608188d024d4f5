/*
 * Closes the dialog it was given when the attached view is tapped.
 */
package com.pelrivia.app

import android.app.Dialog
import android.view.View

internal class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
