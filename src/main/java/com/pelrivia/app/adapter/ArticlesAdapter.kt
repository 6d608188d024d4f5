/*
 * Shows each article from App.mainData as a row with its title, its summary and a thumbnail that
 * Glide center-crops and rounds by 10 pixels. Tapping a row builds a web address from the article
 * id and hands it to whatever app answers ACTION_VIEW.
 */
package com.pelrivia.app.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.pelrivia.app.App
import com.pelrivia.app.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ArticlesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The articles are copied once when the adapter is built, so the rows follow that snapshot
     * rather than later changes to App.mainData.
     */
    private val list = ArrayList(App.mainData!!.articles!!)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_article, parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        holder.tvTitle.text = list[position].title
        holder.tvDescription.text = list[position].summary
        Glide.with(holder.context)
            .load(list[position].thumbnail)
            .transform(CenterCrop(), RoundedCorners(10))
            .into(holder.iv)
        // The listener is set again on every bind and replaces the one from the row's previous
        // article, so a recycled row opens the article it now shows.
        holder.base.setOnClickListener {
            try {
                holder.context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://articles.example/article/${list[position].id}"))
                )
            } catch (e: Exception) {
                // ignore when the link cannot be opened
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView = itemView.findViewById(R.id.iv_article)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_article_title)
        val tvDescription: TextView = itemView.findViewById(R.id.tv_article_description)
        val base: ConstraintLayout = itemView.findViewById(R.id.base)
        /**
         * Read from the item view on each use rather than stored.
         */
        val context: Context get() = itemView.context
    }

}
