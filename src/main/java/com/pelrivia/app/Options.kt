package com.pelrivia.app

import io.paperdb.Paper

/**
 * Markers kept on the device through Paper: the day of the month of the last comment and the id
 * of the rated place.
 */
object Options {

    val isCommented: Boolean
        get() = Paper.book().contains("commentedDate")

    val commentedDate: String
        get() = Paper.book().read("commentedDate", "0")!!

    fun saveCommentedId(day: String) {
        Paper.book().write("commentedDate", day)
    }

    fun saveRatedId(id: String) {
        Paper.book().write("ratedId", id)
    }
}
