/*
 * Builds the rating dialog from the ratings in activity.data and stores it in ratingDialog,
 * replacing it on every click. For each rating, a name label and a five-star RatingBar with
 * whole-star steps go into ll_rates. The bars keep the ratings' order, so RateSendListener can
 * pair them back by position.
 */
package com.pelrivia.app

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.mikepenz.iconics.view.IconicsImageView

/**
 * Builds a new rating dialog on each click, with one bar for each rating of the place labelled
 * with its name.
 */
internal class RateClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_rate)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.findViewById<IconicsImageView>(R.id.iiv_close_rate).setOnClickListener(DismissClickListener(dialog))

        val rates = dialog.findViewById<LinearLayout>(R.id.ll_rates)
        val bars = ArrayList<RatingBar>()
        // A null ratings list adds no bars, and the dialog still opens with only its send button.
        for (rating in activity.data.ratings.orEmpty()) {
            val name = TextView(activity)
            name.text = rating.name
            val bar = RatingBar(activity)
            bar.numStars = 5
            bar.stepSize = 1f
            // Each label and bar goes above the send button, the last child
            rates.addView(name, rates.childCount - 1)
            // The label already took the send button's old index, so the bar goes one further.
            // Starting from the button alone, the first label lands at 0 and its bar at 1, and the
            // next pair at 2 and 3.
            rates.addView(bar, rates.childCount - 1, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            bars.add(bar)
        }
        dialog.findViewById<TextView>(R.id.bt_send).setOnClickListener(RateSendListener(dialog, activity, bars))
        activity.ratingDialog = dialog
        dialog.show()
    }
}
