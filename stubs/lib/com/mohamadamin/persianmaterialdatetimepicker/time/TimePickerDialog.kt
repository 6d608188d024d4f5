/*
 * Stand-in for the time picker dialog of com.mohamadamin.persianmaterialdatetimepicker, which no
 * registry serves; only the members the app calls. A person picks an hour and a minute, on a
 * 24-hour clock, and the listener gets them.
 */
package com.mohamadamin.persianmaterialdatetimepicker.time

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle

@Suppress("DEPRECATION")
class TimePickerDialog : DialogFragment() {

    interface OnTimeSetListener {
        fun onTimeSet(view: RadialPickerLayout, hourOfDay: Int, minute: Int)
    }

    private var listener: OnTimeSetListener? = null
    private var hour = 0
    private var minute = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val picker = RadialPickerLayout(activity, hour, minute)
        return AlertDialog.Builder(activity)
            .setView(picker)
            .setPositiveButton("تایید") { _, _ -> listener?.onTimeSet(picker, picker.hours, picker.minutes) }
            .setNegativeButton("انصراف", null)
            .create()
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: OnTimeSetListener, hourOfDay: Int, minute: Int, @Suppress("UNUSED_PARAMETER") is24HourMode: Boolean): TimePickerDialog {
            val dialog = TimePickerDialog()
            dialog.listener = listener
            dialog.hour = hourOfDay
            dialog.minute = minute
            return dialog
        }
    }
}
