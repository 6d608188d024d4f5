/*
 * Closes the reservation dialog it was built with when tapped.
 */
package com.pelrivia.app

import android.app.Dialog
import android.view.View

internal class ReserveDismissListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
