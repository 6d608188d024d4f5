package com.pelrivia.app

import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * For 35.7006 and 51.4013 this opens geo:35.7006,51.4013?q=35.7006,51.4013.
 */
internal class RouteMapClickListener(private val lat: Double, private val lng: Double, private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            // Opens any map app at the place; without one the tap does nothing.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$lat,$lng")))
        } catch (ignored: Exception) {
        }
    }
}
