/*
 * Tests App's loaders against the ServerTest server. The place, gallery and videos arrive, and the
 * HTTP cache serves the place once the device has no network. A failed load leaves mainData null
 * until a later call succeeds.
 */
package com.pelrivia.app

import android.content.Context
import android.net.ConnectivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataTest : ServerTest() {

    @Test
    fun placeGalleryAndVideosLoadFromTheServer() {
        App.getData()
        App.getGallery()
        App.getVideo()
        waitUntil { App.mainData != null && App.photoGalley != null && App.videos != null }
        assertEquals(81093, App.mainData!!.id)
        assertEquals(5, App.mainData!!.workingHours!![5].dayOfWeek)
        assertEquals(4, App.photoGalley!!.size)
        // newest first
        assertEquals(listOf("1003", "1002", "1001"), App.videos!!.map { it.aparatUrl.substringAfterLast('/') })
    }

    @Test
    fun withoutNetworkTheCachedPlaceIsServed() {
        loadPlace()
        server.stop()
        App.mainData = null
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The server is already stopped and the first load filled the cache, so only a cached
        // answer can set mainData here.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        loadPlace()
        assertEquals("کافه رستوران پلریویا", App.mainData!!.title)
    }

    @Test
    fun aFailedLoadLeavesNoPlaceAndTheNextCallRetries() {
        server.stop()
        App.getData()
        // This is a fixed wait for the failed request to finish before checking that nothing was
        // set.
        Thread.sleep(1000)
        assertNull(App.mainData)
        server = startServer()
        loadPlace()
    }
}
