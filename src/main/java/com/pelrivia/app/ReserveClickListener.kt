/*
 * Calls MainActivity.reserve first, then closes the dialog that holds the tapped button.
 */
package com.pelrivia.app

import android.app.Dialog
import android.view.View

internal class ReserveClickListener(private val activity: MainActivity, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.reserve()
        dialog.dismiss()
    }
}
