/*
 * Lists the amenity strings from App.mainData as text cells. When their count is odd, it slips one
 * blank cell in just before the last amenity so the total comes out even. The padding done in init
 * and the position test in getItemViewType both hinge on isOdd, so they must be changed together.
 */
package com.pelrivia.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelrivia.app.App
import com.pelrivia.app.R

class AmenitiesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list = ArrayList(App.mainData!!.amenities!!)

    private val isOdd = App.mainData!!.amenities!!.size % 2 != 0

    init {
        // pad an odd count with an empty cell before the last item
        if (isOdd) {
            // With five amenities a to e, the list becomes a, b, c, d, blank, e, so the blank sits
            // at index 4, which is list.size - 2 and is the position getItemViewType marks as type
            // 1.
            list.add(App.mainData!!.amenities!!.size - 1, "")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0)
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_amen, parent, false))
        else
            EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_phone_empty, parent, false)
            )
    }


    override fun getItemViewType(position: Int): Int = if (isOdd
        && position == list.size - 2) 1
    else 0


    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 1) return
        (holder as ViewHolder).tvNum.text = list[position]
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNum: TextView = itemView.findViewById(R.id.tv_num)
    }

    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
