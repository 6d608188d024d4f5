/*
 * Stand-in for the time picker view of com.mohamadamin.persianmaterialdatetimepicker, which no
 * registry serves: an hour (0-23) and a minute picker side by side.
 */
package com.mohamadamin.persianmaterialdatetimepicker.time

import android.content.Context
import android.widget.LinearLayout
import android.widget.NumberPicker

class RadialPickerLayout(context: Context, hour: Int, minute: Int) : LinearLayout(context) {

    private val hourPicker = NumberPicker(context)
    private val minutePicker = NumberPicker(context)

    val hours: Int get() = hourPicker.value
    val minutes: Int get() = minutePicker.value

    init {
        hourPicker.maxValue = 23
        hourPicker.value = hour
        minutePicker.maxValue = 59
        minutePicker.value = minute
        addView(hourPicker)
        addView(minutePicker)
    }
}
