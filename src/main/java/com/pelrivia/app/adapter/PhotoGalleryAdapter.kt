/*
 * Shows each gallery URL from App.photoGalley as an image that Glide loads into row_photo. A tap
 * starts PhotoViewerActivity with the whole list under "images" and the tapped index under "pos",
 * so the viewer opens at that page.
 */
package com.pelrivia.app.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelrivia.app.App
import com.pelrivia.app.PhotoViewerActivity
import com.pelrivia.app.R
import com.bumptech.glide.Glide

/**
 * The photo gallery of the place; a tap opens the viewer at that photo.
 */
class PhotoGalleryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This copy is taken at construction, so App.photoGalley must already be loaded or the
     * double-bang throws. As an ArrayList, it can travel whole in the intent extra.
     */
    private val list = ArrayList(App.photoGalley!!)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_photo, parent, false))
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        Glide.with(holder.context)
            .load(list[position])
            .into(holder.iv)
        holder.iv.setOnClickListener {
            holder.context.startActivity(
                Intent(holder.context, PhotoViewerActivity::class.java)
                    .putExtra("images", list)
                    .putExtra("pos", position)
            )
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView = itemView.findViewById(R.id.iv)
        val context: Context get() = itemView.context
    }
}
