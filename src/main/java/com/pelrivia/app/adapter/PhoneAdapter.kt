package com.pelrivia.app.adapter

/**
 * The numbers in two columns: an odd count is padded with an empty cell before the last number,
 * as AmenitiesAdapter does.
 */
class PhoneAdapter : PhoneCurvedAdapter() {

    /**
     * Computed before init pads the list, so it is the parity of the real count.
     */
    private val isOdd = list.size % 2 != 0

    init {
        if (isOdd) {
            list.add(list.size - 1, "")
        }
    }

    /**
     * Three numbers become a, b, blank, c, with the blank at size - 2.
     */
    override fun getItemViewType(position: Int): Int = if (isOdd && position == list.size - 2) 1 else 0
}
