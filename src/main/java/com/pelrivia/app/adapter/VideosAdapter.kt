/*
 * Shows video thumbnails from App.videos, each loaded with Glide, and opens the item's aparatUrl
 * through an ACTION_VIEW intent when its row is tapped. The holder finds the image and the
 * tappable container once, so each bind only loads the image and sets the listener.
 */
package com.pelrivia.app.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelrivia.app.App
import com.pelrivia.app.R
import com.bumptech.glide.Glide

class VideosAdapter:RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * ArrayList copies App.videos when the adapter is built, so later changes to that list are not
     * shown, and App.videos must be non-null by then.
     */
    private val list = ArrayList(App.videos!!)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_video,parent,false))
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).apply {
            Glide.with(context)
                .load(list[position].thumbnail)
                .into(iv)

            base.setOnClickListener {
                try {
                    // Any exception, such as no app being able to handle the URI, is caught, and
                    // the tap then does nothing.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(list[position].aparatUrl)))
                } catch (e: Exception) { }
            }
        }
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        val iv = itemView.findViewById<ImageView>(R.id.iv)!!
        val base = itemView.findViewById<ConstraintLayout>(R.id.base)!!

        val context: Context get() = itemView.context
    }
}
