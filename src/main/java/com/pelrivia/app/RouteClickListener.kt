/*
 * Builds and shows a new route dialog on each tap. The dialog has a full-width, transparent-backed
 * window, a close button, a map image loaded by Glide, the address and a two-column phone list.
 * When coordinates exist, it also gets tap handlers that open the map, Waze or Google Maps at
 * them.
 */
package com.pelrivia.app

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrivia.app.adapter.PhoneAdapter
import com.bumptech.glide.Glide
import com.mikepenz.iconics.view.IconicsImageView

internal class RouteClickListener(private val mainActivity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val dialog = Dialog(mainActivity)
        // Must come before setContentView, which Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_route)
        val window = dialog.window
        window?.let {
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // The transparent background replaces the default dialog frame, so only the layout's
            // own drawing shows.
            it.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            it.setGravity(Gravity.CENTER)
        }
        dialog.findViewById<IconicsImageView>(R.id.iiv_close_route).setOnClickListener(DismissClickListener(dialog))

        Glide.with(mainActivity)
            .load(R.drawable.map)
            .into(dialog.findViewById(R.id.iv_route_map))
        dialog.findViewById<TextView>(R.id.tv_route_address).text = mainActivity.resources.getString(R.string.space) + mainActivity.data.address


        val rvPhones: RecyclerView = dialog.findViewById(R.id.rv_route_tells)
        // Lays out two phone entries per row.
        rvPhones.layoutManager = GridLayoutManager(mainActivity, 2)
        rvPhones.adapter = PhoneAdapter()


        // latLng is stored as "latitude,longitude"
        if (!mainActivity.data.latLng.isNullOrEmpty() && mainActivity.data.latLng!!.contains(',')) {
            val latitude = mainActivity.data.latLng!!.substring(0, mainActivity.data.latLng!!.indexOf(',')).toDouble()
            val longitude = mainActivity.data.latLng!!.substring(mainActivity.data.latLng!!.indexOf(',') + 1, mainActivity.data.latLng!!.length).toDouble()

            dialog.findViewById<ImageView>(R.id.iv_route_map).setOnClickListener(RouteMapClickListener(latitude,longitude,mainActivity))
            dialog.findViewById<ConstraintLayout>(R.id.cl_route_waze).setOnClickListener(WazeClickListener(latitude, longitude,mainActivity))
            dialog.findViewById<ConstraintLayout>(R.id.cl_route_google).setOnClickListener(GoogleMapsClickListener(latitude,longitude,mainActivity))
        }


        dialog.show()
    }
}
