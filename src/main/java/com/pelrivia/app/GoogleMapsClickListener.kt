/*
 * Starts Google Maps turn-by-turn navigation to the given coordinates; any exception from
 * startActivity, such as the app being absent, is caught without feedback.
 */
package com.pelrivia.app

import android.content.Intent
import android.net.Uri
import android.view.View

internal class GoogleMapsClickListener(private val lat: Double, private val lng: Double, private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=$lat,$lng"))
                    .setPackage("com.google.android.apps.maps"))
        } catch (ignored: Exception) {
        }
    }
}
