package com.pelrivia.app.data.model

/**
 * Every field is nullable, so callers must handle a day, open flag or time that is absent.
 */
data class WorkingHour(
    val DayOfWeek: Int?,
    val end: String?,
    val open: Boolean?,
    val start: String?
)
