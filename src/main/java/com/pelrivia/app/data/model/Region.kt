/*
 * Holds a region's GeoPos, ID and Name, all nullable, with capitalised property names.
 */
package com.pelrivia.app.data.model

data class Region(
    val GeoPos: String?,
    val ID: Int?,
    val Name: String?
)
