/*
 * Opens a new working-hours dialog on every click and never stores it on the activity. The dialog
 * is a vertical RecyclerView whose WorkTimesAdapter receives the place's workingHours list.
 */
package com.pelrivia.app

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrivia.app.adapter.WorkTimesAdapter
import com.mikepenz.iconics.view.IconicsImageView

/**
 * Shows the working hours of the place, Saturday to Friday, in a new dialog on each click.
 */
internal class WorkClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_work)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setGravity(Gravity.CENTER)
        // The close icon dismisses only this instance; the next click builds another.
        dialog.findViewById<IconicsImageView>(R.id.iiv_close_work).setOnClickListener(DismissClickListener(dialog))
        val rvWork = dialog.findViewById<RecyclerView>(R.id.rv_work)
        rvWork.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The place's workingHours must be non-null here, or the double-bang throws.
        rvWork.adapter = WorkTimesAdapter(true, activity, activity.data.workingHours!!)
        dialog.show()
    }
}
