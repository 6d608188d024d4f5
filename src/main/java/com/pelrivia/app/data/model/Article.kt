/*
 * A plain holder of one article's fields, each of which may be null.
 */
package com.pelrivia.app.data.model

data class Article(
    val id: Int?,
    val title: String?,
    val summary: String?,
    val thumbnail: String?
)
