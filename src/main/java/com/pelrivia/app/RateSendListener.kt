package com.pelrivia.app

import android.app.Dialog
import android.view.View
import android.widget.RatingBar
import com.google.gson.JsonObject

/**
 * Sends each rating's type with the score given on its bar; postRates enables send again.
 */
internal class RateSendListener(private val dialog: Dialog, private val mainActivity: MainActivity, private val bars: List<RatingBar>) : View.OnClickListener {

    override fun onClick(v: View) {
        // Disabled before the request so a second tap cannot send twice.
        v.isEnabled = false
        mainActivity.setVisible(dialog.findViewById(R.id.anim_rate))
        val json = JsonObject()
        // zip stops at the shorter list; a bar left untouched sends 0.0.
        mainActivity.data.ratings.orEmpty().zip(bars).forEach { (rating, bar) ->
            json.addProperty(rating.type.toString(), bar.rating)
        }
        mainActivity.postRates(json)
    }
}
