/*
 * Backs the viewer's ViewPager2. Each page is an ImageView built in code, filling the page and
 * scaled to fit whole inside it, into which Glide loads the URL at that position.
 */
package com.pelrivia.app.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * One full-screen page for each image of the photo viewer.
 */
class PhotoViewerAdapter(private val images: List<String>) : RecyclerView.Adapter<PhotoViewerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val iv = ImageView(parent.context)
        iv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        iv.scaleType = ImageView.ScaleType.FIT_CENTER
        return ViewHolder(iv)
    }

    override fun getItemCount() = images.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(holder.iv).load(images[position]).into(holder.iv)
    }

    class ViewHolder(val iv: ImageView) : RecyclerView.ViewHolder(iv)
}
