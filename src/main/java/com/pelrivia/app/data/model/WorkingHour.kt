/*
 * Holds one working-hour entry for Gson mapping; absent JSON keys leave fields null.
 */
package com.pelrivia.app.data.model

import com.google.gson.annotations.SerializedName

data class WorkingHour(
    @SerializedName("DayOfWeek") val dayOfWeek: Int?,
    val end: String?,
    val open: Boolean?,
    val start: String?
)
