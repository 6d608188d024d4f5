/*
 * Stand-in for the Persian date picker of com.mohamadamin.persianmaterialdatetimepicker, which no
 * registry serves; only the members the app calls. A person picks a Persian year, month and day,
 * none earlier than minDate, and the listener gets them with the month zero-based.
 */
package com.mohamadamin.persianmaterialdatetimepicker.date

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar

@Suppress("DEPRECATION")
class DatePickerDialog : DialogFragment() {

    interface OnDateSetListener {
        fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    private var listener: OnDateSetListener? = null
    private var year = 0
    private var month = 0
    private var day = 0
    var minDate: PersianCalendar? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val years = NumberPicker(activity)
        val months = NumberPicker(activity)
        val days = NumberPicker(activity)
        years.minValue = minDate?.persianYear ?: year
        years.maxValue = maxOf(years.minValue, year) + 10
        years.value = year
        months.maxValue = 12
        months.value = month + 1
        // The months and days before minDate are left out of the pickers
        val limit = {
            val min = minDate
            val minYear = min != null && years.value == min.persianYear
            months.minValue = if (minYear) min!!.persianMonth + 1 else 1
            days.minValue = if (minYear && months.value == min!!.persianMonth + 1) min.persianDay else 1
            days.maxValue = PersianCalendar.monthLength(years.value, months.value - 1)
        }
        limit()
        days.value = day
        years.setOnValueChangedListener { _, _, _ -> limit() }
        months.setOnValueChangedListener { _, _, _ -> limit() }

        val layout = LinearLayout(activity)
        layout.addView(years)
        layout.addView(months)
        layout.addView(days)
        return AlertDialog.Builder(activity)
            .setView(layout)
            .setPositiveButton("تایید") { _, _ -> listener?.onDateSet(this, years.value, months.value - 1, days.value) }
            .setNegativeButton("انصراف", null)
            .create()
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: OnDateSetListener, year: Int, monthOfYear: Int, dayOfMonth: Int): DatePickerDialog {
            val dialog = DatePickerDialog()
            dialog.listener = listener
            dialog.year = year
            dialog.month = monthOfYear
            dialog.day = dayOfMonth
            return dialog
        }
    }
}
