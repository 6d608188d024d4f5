package com.pelrivia.app

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

internal class WazeClickListener(private val lat: Double, private val lng: Double, private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("waze://?ll=$lat, $lng" +
                    "&navigate=yes")).setPackage("com.waze"))
        } catch (e: Exception) {
            // startActivity throws when no installed app handles the intent, so a short toast is
            // shown instead.
            Toast.makeText(activity, "ویز روی گوشی شما نصب نیست!", Toast.LENGTH_SHORT).show()
        }
    }
}
