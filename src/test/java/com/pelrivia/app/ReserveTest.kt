/*
 * Drives the table reservation on MainActivity against the server from ServerTest. It covers
 * picking a date and time in the Persian picker dialogs, the name and phone checks, the endpoint
 * or button chosen by reserveType, and recovery when a send fails. Picker dialogs are found by tag
 * on the activity's framework fragmentManager, which is why deprecation warnings are suppressed.
 * Each post reaches server.reservations as an endpoint kind paired with its decoded form. A last
 * test checks the seven rows of the opening-hours dialog.
 */
package com.pelrivia.app

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class ReserveTest : ServerTest() {

    /**
     * The fragment is looked up again on each pass, because it stays null until its transaction
     * runs on the looper. Casting its dialog to AlertDialog gives callers its positive button.
     */
    private fun pick(activity: MainActivity, tag: String): AlertDialog {
        var fragment: DialogFragment? = null
        waitUntil {
            fragment = activity.fragmentManager.findFragmentByTag(tag) as DialogFragment?
            fragment?.dialog?.isShowing == true
        }
        return fragment!!.dialog as AlertDialog
    }

    /**
     * Collects NumberPickers depth-first in child order, so the date dialog yields year, month,
     * day in that order.
     */
    private fun pickers(view: View): List<NumberPicker> = when (view) {
        is NumberPicker -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { pickers(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Each call replaces the earlier text, so one dialog serves several attempts.
     */
    private fun fill(dialog: Dialog, name: String, phone: String) {
        dialog.findViewById<EditText>(R.id.et_reserve_name).setText(name)
        dialog.findViewById<EditText>(R.id.et_reserve_phone).setText(phone)
        dialog.click(R.id.bt_reserve_send)
    }

    @Test
    fun aReservationGoesFromThePickersToTheConfirmation() {
        val activity = launch()
        assertEquals("رزرو میز", activity.findViewById<TextView>(R.id.tv_reserveTitle).text)
        activity.click(R.id.cl_sms_bottom)
        val dialog = latestDialog()
        dialog.click(R.id.view_reserve_goToDate)
        val date = pick(activity, "Datepickerdialog")
        val today = PersianCalendar()
        // no day before today
        assertEquals(listOf(today.persianYear, today.persianMonth + 1, today.persianDay), pickers(date.window!!.decorView).map { it.minValue })
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        pick(activity, "Timepickerdialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Hour and minute are not zero-padded, so the untouched time picker reads 0:0 after a
        // space, comma and space.
        val chosen = "${today.persianYear}/${today.persianMonth + 1}/${today.persianDay} , 0:0"
        waitUntil { dialog.findViewById<EditText>(R.id.et_reserve_date).text.toString() == chosen }

        fill(dialog, "نیما", "0912")
        // The phone is too short, so the form is refused with a toast.
        assertEquals("لطفا نام و شماره تماس خود را کامل نمایید", ShadowToast.getTextOfLatestToast())
        fill(dialog, "", "09121112233")
        assertTrue(server.reservations.isEmpty())

        fill(dialog, "نیما", "09121112233")
        waitUntil { shown(dialog.findViewById(R.id.cl_reserve_ok)) && !shown(dialog.findViewById(R.id.cl_reserve_container)) }
        // single() fails on zero or several posts, which proves that the two refused attempts sent
        // nothing.
        val (kind, form) = server.reservations.single()
        assertEquals("reserve", kind)
        // The launched place posts reserve type 3 to the reserve endpoint.
        assertEquals(mapOf("mobile" to "09121112233", "name" to "نیما", "reserveDate" to chosen, "reserveType" to "3"), form)
    }

    @Test
    fun theReserveTypeChoosesTheEndpointOrTheButton() {
        val activity = launch()
        for (type in listOf(2, 7, 9, 10)) activity.requestReserve("نیما", "09121112233", "1405/10/1 , 18:30", type, 81093)
        // Posts arrive from background requests, so the test waits for all four.
        waitUntil { server.reservations.size == 4 }
        // Compared as a set because the arrival order is not fixed. Type 7 maps to the plain
        // reserve endpoint.
        assertEquals(setOf("meeting" to "2", "reserve" to "7", "freeConsultation" to "9", "brideVisit" to "10"),
                server.reservations.map { it.first to it.second["reserveType"] }.toSet())

        val place = App.mainData!!
        App.mainData = place.copy(reserveType = 1)
        // A fresh MainActivity is built after each change of App.mainData before its reserve
        // button is tapped.
        Robolectric.buildActivity(MainActivity::class.java).setup().get().click(R.id.cl_sms_bottom)
        // With type 1 the button opens the place's reserve page by id. With no type, a following
        // tap opens an SMS to the place's mobile.
        assertEquals("https://directory.example/reserve/81093", nextStarted().dataString)
        App.mainData = place.copy(reserveType = null)
        Robolectric.buildActivity(MainActivity::class.java).setup().get().click(R.id.cl_sms_bottom)
        assertEquals("sms:09121234567", nextStarted().dataString)
    }

    @Test
    fun aFailedSendOrARefusalBringsTheButtonBack() {
        val activity = launch()
        activity.click(R.id.cl_sms_bottom)
        val dialog = latestDialog()
        // Stopping the server makes the send fail to connect.
        server.stop()
        fill(dialog, "نیما", "09121112233")
        waitUntil { ShadowToast.getTextOfLatestToast() == "عدم ارتباط با سرور" }
        waitUntil { shown(dialog.findViewById(R.id.bt_reserve_send)) && !shown(dialog.findViewById(R.id.anim_loading_reserve)) }
        // After the failure the form stays on screen for another try.
        assertTrue(shown(dialog.findViewById(R.id.cl_reserve_container)))

        // an error status and a body status other than 0 are refused the same way
        for ((code, body) in listOf(500 to "", 200 to "{\"status\":1}")) {
            // Counting toasts first lets the wait tell a new refusal toast from earlier ones.
            val toasts = ShadowToast.shownToastCount()
            withReplyServer(code, body) {
                fill(dialog, "نیما", "09121112233")
                waitUntil { ShadowToast.shownToastCount() > toasts && shown(dialog.findViewById(R.id.bt_reserve_send)) }
                assertFalse(shown(dialog.findViewById(R.id.cl_reserve_ok)))
            }
        }
    }

    @Test
    fun theHoursDialogRunsSaturdayToFridayWithClosedDaysInRedAndTodayMarked() {
        val activity = launch()
        activity.click(R.id.cl_work_bottom)
        val list = latestDialog().findViewById<RecyclerView>(R.id.rv_work)
        // The rows bind on the looper, so the test waits until all seven days are laid out.
        waitUntil { list.childCount == 7 }
        val rows = (0 until 7).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        fun text(row: Int, id: Int) = rows[row].findViewById<TextView>(id)
        assertEquals("شنبه ها", text(0, R.id.tv_workItem_dayName).text)
        assertEquals("08:00 الی 22:00", text(0, R.id.tv_workItem_time).text)
        assertEquals("جمعه ها", text(6, R.id.tv_workItem_dayName).text)
        assertEquals("تعطیل است", text(6, R.id.tv_workItem_time).text)
        assertEquals(Color.RED, text(6, R.id.tv_workItem_dayName).currentTextColor)
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Modulo 7 gives Saturday 0, Sunday 1
        // and Friday 6, matching the Saturday-first rows.
        val today = Calendar.getInstance()[Calendar.DAY_OF_WEEK] % 7
        // Only today's row has a background.
        rows.forEachIndexed { row, view -> if (row == today) assertNotNull(view.background) else assertNull(view.background) }
    }
}
