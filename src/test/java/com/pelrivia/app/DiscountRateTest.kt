/*
 * Tests the discount and rating dialogs of MainActivity against the ServerTest server. The
 * discount tests check the empty-number toast and a first registration's success view. They also
 * check that a repeated number or a 500 reply brings send back without success. The rating tests
 * send two scores, then check the saved rated id and the new averages, or the toast and re-enabled
 * send when the server is down.
 */
package com.pelrivia.app

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DiscountRateTest : ServerTest() {

    private fun registerDiscount(activity: MainActivity, number: String) {
        // Each activity builds its own discount dialog on its first click, so a second launch
        // starts with a fresh one.
        activity.click(R.id.cl_discount)
        val dialog = activity.discountDialog!!
        dialog.findViewById<EditText>(R.id.et_dis_num).setText(number)
        dialog.click(R.id.tv_sendDis)
    }

    @Test
    fun aNumberRegistersForTheDiscountOnce() {
        val first = launch()
        registerDiscount(first, "")
        assertEquals("وارد کردن شماره همراه الزامی می باشد.", ShadowToast.getTextOfLatestToast())
        registerDiscount(first, "09121112233")
        waitUntil { shown(first.discountDialog!!.findViewById(R.id.cl_success_dis)) }

        val second = launch()
        // The server remembers the number across activities, so this second registration is
        // refused.
        registerDiscount(second, "09121112233")
        waitUntil { ShadowToast.getTextOfLatestToast() == "این شماره قبلا ثبت شده است" }
        val dialog = second.discountDialog!!
        assertTrue(dialog.findViewById<TextView>(R.id.tv_sendDis).isEnabled)
        assertFalse(shown(dialog.findViewById(R.id.cl_success_dis)))
    }

    @Test
    fun anErrorReplyToTheDiscountBringsSendBack() {
        val activity = launch()
        withReplyServer(500) {
            registerDiscount(activity, "09121112233")
            waitUntil { ShadowToast.getTextOfLatestToast() == "عدم ارتباط با سرور" }
            val dialog = activity.discountDialog!!
            assertTrue(dialog.findViewById<TextView>(R.id.tv_sendDis).isEnabled)
            assertFalse(shown(dialog.findViewById(R.id.cl_loading_dis)))
            assertFalse(shown(dialog.findViewById(R.id.cl_success_dis)))
        }
    }

    @Test
    fun aRatingIsSentAndTheNextLoadShowsIt() {
        val activity = launch()
        activity.click(R.id.view_rate)
        val dialog = activity.ratingDialog!!
        val rates = dialog.findViewById<LinearLayout>(R.id.ll_rates)
        // ll_rates holds a label and then a bar for each rating, so children 1 and 3 are the first
        // two bars.
        assertEquals("کیفیت غذا", (rates.getChildAt(0) as TextView).text)
        (rates.getChildAt(1) as RatingBar).rating = 4f
        (rates.getChildAt(3) as RatingBar).rating = 3f
        dialog.click(R.id.bt_send)
        waitUntil { shown(dialog.findViewById(R.id.cl2)) && !shown(dialog.findViewById(R.id.cl_container)) }
        assertEquals("81093", Paper.book().read<String>("ratedId"))

        // Cleared so that launch loads the place again, now with the new averages.
        App.mainData = null
        val next = launch()
        // 14/3 over 3 raters means the earlier two scores summed to 10 before the 4 was added. 2.5
        // over 2 raters means the earlier score was 2 before the 3 was added.
        assertEquals(listOf(3 to 14.0 / 3, 2 to 2.5), App.mainData!!.ratings!!.map { it.count to it.value })
        assertEquals("3 نفر", next.findViewById<TextView>(R.id.tv_rate_count).text)
    }

    @Test
    fun aFailedRatingBringsSendBack() {
        val activity = launch()
        activity.click(R.id.view_rate)
        // The server stops after the dialog opens, so only the rating post fails.
        server.stop()
        activity.ratingDialog!!.click(R.id.bt_send)
        waitUntil { ShadowToast.getTextOfLatestToast() == "لطفا ارتباط دستگاه خود را به اینترنت بررسی کنید" }
        assertTrue(activity.ratingDialog!!.findViewById<TextView>(R.id.bt_send).isEnabled)
        assertFalse(shown(activity.ratingDialog!!.findViewById(R.id.cl2)))
    }
}
