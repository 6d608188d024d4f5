/*
 * Robolectric tests of the call and route dialogs against the ServerTest server, whose place has
 * one address, three numbers and coordinates 35.7006, 51.4013. Each test opens a dialog from a
 * bottom-bar view, checks its text, taps rows and reads the started intents in order through
 * nextStarted. The helpers compare the number rows and the Waze and Google navigation intents that
 * both dialogs share.
 */
package com.pelrivia.app

import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallRouteTest : ServerTest() {

    private fun numbers(dialog: Dialog, id: Int): List<String> {
        val list = dialog.findViewById<RecyclerView>(id)
        // This waits until every item is laid out, so the mapping covers all rows. Rows that are
        // not TextViews, such as the blank padding cell, read as an empty string.
        waitUntil { list.childCount == list.adapter!!.itemCount }
        return (0 until list.childCount).map { (list.getChildAt(it) as? TextView)?.text?.toString() ?: "" }
    }

    private fun assertNavigation(dialog: Dialog, waze: Int, google: Int) {
        dialog.click(waze)
        val intent = nextStarted()
        assertEquals("waze://?ll=35.7006, 51.4013&navigate=yes" to "com.waze", intent.dataString to intent.`package`)
        dialog.click(google)
        assertEquals("google.navigation:q=35.7006,51.4013", nextStarted().dataString)
    }

    @Test
    fun theCallDialogShowsTheAddressAndDialsANumber() {
        val activity = launch()
        activity.click(R.id.cl_call_bottom)
        val dialog = latestDialog()
        assertEquals(" تهران، خیابان ولیعصر، کوچه نسترن، پلاک ۱۲", dialog.findViewById<TextView>(R.id.tv_call_address).text)
        assertEquals(listOf("02188776655", "02188776656", "09121234567"), numbers(dialog, R.id.rv_call_nums))
        dialog.findViewById<RecyclerView>(R.id.rv_call_nums).getChildAt(2).performClick()
        val dial = nextStarted()
        assertEquals(Intent.ACTION_DIAL to "tel:09121234567", dial.action to dial.dataString)
        assertNavigation(dialog, R.id.cl_call_waze, R.id.cl_call_google)
    }

    @Test
    fun theRouteDialogShowsTheMapAddressAndNumbersInTwoColumns() {
        val activity = launch()
        activity.click(R.id.cl_address_bottom)
        val dialog = latestDialog()
        assertEquals(" تهران، خیابان ولیعصر، کوچه نسترن، پلاک ۱۲", dialog.findViewById<TextView>(R.id.tv_route_address).text)
        // The route list uses the two-column adapter. Three numbers is an odd count, so a blank
        // cell goes before the last number.
        assertEquals(listOf("02188776655", "02188776656", "", "09121234567"), numbers(dialog, R.id.rv_route_tells))
        dialog.findViewById<RecyclerView>(R.id.rv_route_tells).getChildAt(0).performClick()
        assertEquals("tel:02188776655", nextStarted().dataString)
        dialog.click(R.id.iv_route_map)
        assertEquals("geo:35.7006,51.4013?q=35.7006,51.4013", nextStarted().dataString)
        assertNavigation(dialog, R.id.cl_route_waze, R.id.cl_route_google)
    }

    @Test
    fun withoutCoordinatesTheNavigationRowsDoNothing() {
        loadPlace()
        App.mainData = App.mainData!!.copy(latLng = null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.click(R.id.cl_call_bottom)
        latestDialog().click(R.id.cl_call_google)
        activity.click(R.id.cl_address_bottom)
        latestDialog().click(R.id.iv_route_map)
        latestDialog().click(R.id.cl_route_waze)
        // With latLng null, none of the three taps may start an activity, so nothing is queued.
        assertNull(nextStarted())
    }
}
