/*
 * Stand-in for the Persian calendar of com.mohamadamin.persianmaterialdatetimepicker, which no
 * registry serves; only the members the app calls. It holds today's date in the Persian (Solar
 * Hijri) calendar, the month zero-based.
 */
package com.mohamadamin.persianmaterialdatetimepicker.utils

import java.util.Calendar

class PersianCalendar {

    val persianYear: Int
    val persianMonth: Int
    val persianDay: Int

    init {
        val today = Calendar.getInstance()
        val gy = today[Calendar.YEAR]
        val gm = today[Calendar.MONTH] + 1
        val leapDays = if (gm > 2) gy + 1 else gy
        // Days from a fixed epoch, counted off in 33-year Persian cycles (12053 days), then
        // 4-year runs (1461 days), then single years
        var days = 355666 + 365 * gy + (leapDays + 3) / 4 - (leapDays + 99) / 100 + (leapDays + 399) / 400 +
                today[Calendar.DAY_OF_MONTH] + DAYS_BEFORE_MONTH[gm - 1]
        var year = -1595 + 33 * (days / 12053)
        days %= 12053
        year += 4 * (days / 1461)
        days %= 1461
        if (days > 365) {
            year += (days - 1) / 365
            days = (days - 1) % 365
        }
        persianYear = year
        // The first six months have 31 days, the next five 30, the last 29 or 30
        persianMonth = if (days < 186) days / 31 else 6 + (days - 186) / 30
        persianDay = 1 + if (days < 186) days % 31 else (days - 186) % 30
    }

    companion object {
        private val DAYS_BEFORE_MONTH = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)

        fun monthLength(year: Int, month: Int): Int = when {
            month < 6 -> 31
            month < 11 || year % 33 in intArrayOf(1, 5, 9, 13, 17, 22, 26, 30) -> 30
            else -> 29
        }
    }
}
