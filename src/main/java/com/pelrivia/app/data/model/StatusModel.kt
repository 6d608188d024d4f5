/*
 * Pairs an integer status code with a message string; it holds no logic.
 */
package com.pelrivia.app.data.model

data class StatusModel(
    val status: Int,
    val message: String,
)
