/*
 * Groups the aparatUrl, thumbnail and caption strings of one video item.
 */
package com.pelrivia.app.data.model

data class VideoItemModel(
    val aparatUrl: String,
    val thumbnail: String,
    val caption: String
)
