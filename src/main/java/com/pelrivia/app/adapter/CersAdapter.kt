/*
 * Shows the certificate images from App.mainData in cells that Glide loads with center crop and
 * 10-pixel rounded corners. An odd count gets one blank cell before the last image so the total is
 * even. Tapping an image opens PhotoViewerActivity with the unpadded certificate list and the
 * tapped image's index in it. isOdd ties together the padding in init, the blank position in
 * getItemViewType and the index shift in the click handler.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class CersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list = ArrayList(App.mainData!!.certificates!!)

    private val isOdd = App.mainData!!.certificates!!.size % 2 != 0


    init {
        // pad an odd count with an empty cell before the last item
        if (isOdd) {
            // Three certificates a, b, c become a, b, blank, c, so the blank is at index 2, which
            // is list.size - 2.
            list.add(App.mainData!!.certificates!!.size - 1, "")
        }
    }

    override fun getItemViewType(position: Int): Int =
        if (isOdd && position == list.size - 2) 1
        else 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) {
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_cer, parent, false))
        } else
            EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_phone_empty, parent, false))


    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 1) return
        holder as ViewHolder
        Glide.with(holder.context)
            .load(list[position])
            .transform(CenterCrop(), RoundedCorners(10))
            .into(holder.iv)

        // Sends the certificates themselves; past the blank cell, "pos" is one lower than position.
        holder.iv.setOnClickListener {
            // In that example, tapping c at position 3 (list.size - 1) sends pos 2, which is c's
            // index in the unpadded list. Cells before the blank keep their own position.
            holder.context.startActivity(
                Intent(holder.context, PhotoViewerActivity::class.java)
                    .putExtra("images", ArrayList(App.mainData!!.certificates!!))
                    .putExtra("pos", if (isOdd && position == list.size - 1) position - 1 else position)
            )
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView = itemView.findViewById(R.id.iv_row_cer)
        val context: Context get() = itemView.context
    }


    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
