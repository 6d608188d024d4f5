/*
 * Lists the place's phone numbers, followed by its mobiles, as read from App.mainData, which must
 * be loaded before the adapter is built. Rows of view type 0 inflate row_phone and dial on tap.
 * Any other type inflates the empty row_phone_empty, which subclasses such as PhoneAdapter use as
 * a padding cell.
 */
package com.pelrivia.app.adapter

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelrivia.app.App
import com.pelrivia.app.R

/**
 * The place's numbers, phones then mobiles; a tap opens the dialler with the number.
 */
open class PhoneCurvedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is copied once at construction, and a null list counts as empty. For example,
     * phones [A, B] and mobiles [C] give [A, B, C].
     */
    protected val list = ArrayList(App.mainData!!.phone.orEmpty() + App.mainData!!.mobile.orEmpty())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0)
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_phone, parent, false))
        else
            EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_phone_empty, parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The blank cell has no tv_num
        if (holder.itemViewType == 1) return
        holder as ViewHolder
        holder.tvNum.text = list[position]
        holder.tvNum.setOnClickListener {
            try {
                // If no app can handle the dial intent, the exception is swallowed and the tap
                // does nothing.
                it.context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${list[position]}")))
            } catch (ignored: Exception) {
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNum: TextView = itemView.findViewById(R.id.tv_num)
    }

    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
