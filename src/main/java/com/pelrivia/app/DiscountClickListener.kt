/*
 * Opens the discount dialog and stores it in the activity's discountDialog field. The first click
 * builds a borderless, full-width, centred window. Its close icon is wired to
 * DismissClickListener, and its send text is wired to DiscountSendListener, which reads the number
 * back from this same dialog.
 */
package com.pelrivia.app

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.mikepenz.iconics.view.IconicsImageView

/**
 * The discount dialog is built once; later clicks reshow it as it was left, like the comments
 * dialog.
 */
internal class DiscountClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.discountDialog != null) {
            activity.discountDialog!!.show()
            return
        }
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_discount)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.findViewById<IconicsImageView>(R.id.iiv_close_dis).setOnClickListener(DismissClickListener(dialog))
        dialog.findViewById<TextView>(R.id.tv_sendDis).setOnClickListener(DiscountSendListener(dialog, activity))
        // This is set before show, so every later click takes the early return above instead of
        // building a second dialog.
        activity.discountDialog = dialog
        dialog.show()
    }
}
