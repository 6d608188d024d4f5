/*
 * Checks that MainActivity fills the place screen from the loaded place, hides the views whose
 * data is missing, and opens the right target on each tap, under Robolectric with the server from
 * ServerTest. Most tests get their activity from launch, which goes through LauncherActivity and
 * waits for loading to end. The missing-data test instead calls loadPlace, edits App.mainData and
 * then builds MainActivity itself. Links started by taps are read back with nextStarted.
 */
package com.pelrivia.app

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaceScreenTest : ServerTest() {

    /**
     * Turns the CharSequence into a String so assertEquals can compare it with string literals.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Only laid-out view holders are found, so the !! fails the test at once if that position is
     * not bound.
     */
    private fun MainActivity.item(id: Int, position: Int) =
        findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun theScreenShowsThePlace() {
        val activity = launch()
        assertEquals("طعم خانه، در قلب شهر", activity.text(R.id.tv_motto))
        assertEquals("15% تخفیف", activity.text(R.id.tv_discountPercent))
        // 2 votes of 5 and 1 of 2
        assertEquals(4.0f, activity.findViewById<RatingBar>(R.id.ratingBar).rating)
        assertEquals("2 نفر", activity.text(R.id.tv_rate_count))
        // three amenities: the blank cell goes before the last one
        val amenities = activity.findViewById<RecyclerView>(R.id.rv_emkanat).adapter!!
        // Four view types for three amenities: type 1, at index 2, is the blank cell.
        assertEquals(listOf(0, 0, 1, 0), (0 until amenities.itemCount).map { amenities.getItemViewType(it) })
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rv_arts).adapter!!.itemCount)

        activity.click(R.id.tv_desc_more)
        // waitUntil runs the main looper until the long text is visible and the more link is gone,
        // instead of asserting right after the click.
        waitUntil { shown(activity.findViewById(R.id.tv_description_long)) && !shown(activity.findViewById(R.id.tv_desc_more)) }

        val appBar = activity.findViewById<AppBarLayout>(R.id.appBar)
        // With a quarter of the bar's height scrolled away the title stays fully transparent. At
        // three quarters its alpha is 0.75, checked within 0.01 for float rounding.
        activity.onOffsetChanged(appBar, -appBar.height / 4)
        assertEquals(0f, activity.findViewById<View>(R.id.tv_title).alpha)
        activity.onOffsetChanged(appBar, -appBar.height * 3 / 4)
        assertEquals(0.75f, activity.findViewById<View>(R.id.tv_title).alpha, 0.01f)

        activity.click(R.id.iiv_whatsApp)
        // The send link carries the place's phone number.
        assertEquals("https://api.whatsapp.com/send?phone=+989121234567", nextStarted().dataString)
        activity.click(R.id.iiv_instagram)
        assertEquals("https://instagram.com/pelrivia", nextStarted().dataString)
    }

    @Test
    fun missingDataHidesItsViews() {
        loadPlace()
        // Sets the discount to 0, empties the links and nulls the lists before any activity
        // exists, so the screen built next reads only this edited copy.
        App.mainData = App.mainData!!.copy(discount = 0, instagram = null, telegram = "", mobile = null,
                reserveType = null, ratings = null, amenities = null, certificates = null, articles = null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (id in listOf(R.id.iiv_instagram, R.id.iiv_telegram, R.id.cl_sms_bottom, R.id.ratingBar, R.id.rv_emkanat,
                R.id.ll_cers, R.id.textView41, R.id.rv_imageGallery, R.id.rv_videoGallery)) {
            // The resource entry name is the failure message, so a failing assertion names the
            // view that stayed visible.
            assertFalse(activity.resources.getResourceEntryName(id), shown(activity.findViewById(id)))
        }
        // The discount panel must be INVISIBLE, not GONE, so an exact check replaces shown().
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.cl_discount).visibility)
        activity.click(R.id.iiv_whatsApp)
        // With no mobile number, the tap starts nothing.
        assertEquals(null, nextStarted())
    }

    @Test
    fun galleryVideoArticleAndCertificateTapsOpenTheirTargets() {
        val activity = launch()
        activity.item(R.id.rv_imageGallery, 1).performClick()
        val intent = nextStarted()
        assertEquals(1, intent.getIntExtra("pos", -1))
        // The viewer built from the tap's intent opens at the tapped photo, 1 of 4, and can still
        // move to the last one, index 3.
        val viewer = Robolectric.buildActivity(PhotoViewerActivity::class.java, intent).setup().get()
        val pager = viewer.findViewById<ViewPager2>(R.id.vp_photos)
        assertEquals(1, pager.currentItem)
        assertEquals(4, pager.adapter!!.itemCount)
        pager.currentItem = 3
        assertEquals(3, pager.currentItem)

        activity.item(R.id.rv_videoGallery, 0).performClick()
        assertEquals("https://video.example/v/1003", nextStarted().dataString)
        activity.item(R.id.rv_arts, 0).performClick()
        assertEquals("https://articles.example/article/501", nextStarted().dataString)
        activity.item(R.id.rv_cers, 3).findViewById<View>(R.id.iv_row_cer).performClick()
        // three certificates: the last one opens page 2 of the certificates themselves
        val certificates = nextStarted()
        assertEquals(App.mainData!!.certificates, certificates.getStringArrayListExtra("images"))
        // Adapter position 3 gives pos 2 in the extra, so the certificate row's positions run one
        // ahead of the list of images it sends.
        assertEquals(2, certificates.getIntExtra("pos", -1))
    }
}
