/*
 * Carries one rating's count, name, type and value, each of them nullable.
 */
package com.pelrivia.app.data.model

data class Rating(
    val count: Int?,
    val name: String?,
    val type: Int?,
    val value: Double?
)
