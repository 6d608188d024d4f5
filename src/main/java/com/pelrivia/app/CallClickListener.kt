/*
 * Opens a centered call dialog for the activity's current data. It shows the address, fills a
 * vertical list through PhoneCurvedAdapter and wires a close icon. When a coordinate string is
 * present, it also hooks the Waze and Google navigation rows to listeners that receive the parsed
 * latitude and longitude.
 */
package com.pelrivia.app

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrivia.app.adapter.PhoneCurvedAdapter
import com.mikepenz.iconics.view.IconicsImageView

internal class CallClickListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_call)
        val dialogWindow = dialog.window
        // Width spans the screen and height wraps the content; the transparent background leaves
        // only the layout's own drawing visible.
        dialogWindow?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogWindow?.setGravity(Gravity.CENTER)
        dialog.findViewById<IconicsImageView>(R.id.iiv_close_call).setOnClickListener(DismissClickListener(dialog))
        // The address is prefixed with the text of the space string resource.
        dialog.findViewById<TextView>(R.id.tv_call_address).text = "${activity.resources.getString(R.string.space)}${activity.data.address}"
        dialog.findViewById<RecyclerView>(R.id.rv_call_nums).layoutManager = LinearLayoutManager(
                activity, RecyclerView.VERTICAL, false)
        dialog.findViewById<RecyclerView>(R.id.rv_call_nums).adapter = PhoneCurvedAdapter()
        if (!activity.data.latLng.isNullOrEmpty() && activity.data.latLng!!.contains(',')) {
            val lat = activity.data.latLng!!.substring(0, activity.data.latLng!!.indexOf(',')).toDouble()
            val lng = activity.data.latLng!!.substring(activity.data.latLng!!.indexOf(',') + 1,
                    activity.data.latLng!!.length).toDouble()
            dialog.findViewById<ConstraintLayout>(R.id.cl_call_waze).setOnClickListener(WazeClickListener(lat, lng, activity))
            dialog.findViewById<ConstraintLayout>(R.id.cl_call_google).setOnClickListener(GoogleMapsClickListener(lat, lng, activity))
        }
        dialog.show()
    }
}
