/*
 * Lists the replies under one comment, showing for each its user name, its date and time joined
 * into one line, and its message. It keeps no state beyond the list it is given.
 */
package com.pelrivia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelrivia.app.R
import com.pelrivia.app.data.model.CommentsChildModel

class CommentsChildAdapter(
    val context: Context,
    val list: List<CommentsChildModel>
) : RecyclerView.Adapter<CommentsChildAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.com_comments_child_item, parent, false)
        )
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = list[position].userName
        // A reply with date D and time T reads "D , T", with a space on each side of the comma.
        holder.date.text = "${list[position].date} , ${list[position].time}"
        holder.msg.text = list[position].message
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_name)
        val date: TextView = itemView.findViewById(R.id.tv_date)
        val msg: TextView = itemView.findViewById(R.id.tv_msg)
    }
}
