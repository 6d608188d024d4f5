package com.pelrivia.app

import io.paperdb.Paper
import java.util.Calendar

/**
 * Markers kept on the device through Paper: the day of the last comment and the id
 * of the rated place.
 */
object Options {

    /**
     * True once any day has been saved, whatever that day is.
     */
    val isCommented: Boolean
        get() = Paper.book().contains("commentedDate")

    /**
     * Reads "0" when no day has been saved.
     */
    val commentedDate: String
        get() = Paper.book().read("commentedDate", "0")!!

    /** A day as its year and day of the year, for example 2026347, so a month later is another day. */
    val today: Int
        get() = Calendar.getInstance().let { it[Calendar.YEAR] * 1000 + it[Calendar.DAY_OF_YEAR] }

    /**
     * The day written here is what commentedDate reads back.
     */
    fun saveCommentedId(day: String) {
        Paper.book().write("commentedDate", day)
    }

    fun saveRatedId(id: String) {
        Paper.book().write("ratedId", id)
    }
}
