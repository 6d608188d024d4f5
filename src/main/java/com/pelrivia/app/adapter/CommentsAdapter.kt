/*
 * Shows top-level comments, each with its name, date and message and a nested list of replies run
 * by CommentsChildAdapter. Outside a dialog it shows at most three comments and, when there are
 * more, a fourth row that asks MainActivity to open the full comments or questions dialog. Inside
 * a dialog, every comment is listed. getItemViewType and getItemCount share the threshold of three
 * and must change together.
 */
package com.pelrivia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelrivia.app.MainActivity
import com.pelrivia.app.R
import com.pelrivia.app.data.model.CommentsModel

class CommentsAdapter(
    private val isComments: Boolean,
    private val isDialog: Boolean,
    val context: Context, val list: List<CommentsModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.com_comments_item, parent, false))
        } else {
            MoreViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_more_comments, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int =
        if (!isDialog && list.size > 3) {
            if (position == 3) 1 else 0
        } else 0

    /**
     * With five comments outside a dialog, the count is 4: positions 0 to 2 are comments and
     * position 3 is the more row. With exactly three comments there is no more row.
     */
    override fun getItemCount(): Int =
        if (isDialog) list.size else
            if (list.size <= 3) list.size else 4

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 0) {
            holder as ViewHolder
            holder.name.text = list[position].userName
            holder.date.text = list[position].date
            holder.msg.text = list[position].message

            // A fresh layout manager and child adapter are set on every bind, so a recycled row
            // shows only the replies of its current comment.
            holder.child.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            holder.child.adapter = CommentsChildAdapter(context, list[position].children)
        } else {
            holder as MoreViewHolder
            holder.base.setOnClickListener {
                // The cast needs the adapter to be built with a MainActivity context; any other
                // context makes this tap throw ClassCastException.
                if (isComments)
                    (context as MainActivity).showCommentsDialog(true)
                else
                    (context as MainActivity).showQuestionDialog(true)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_name)
        val date: TextView = itemView.findViewById(R.id.tv_date)
        val msg: TextView = itemView.findViewById(R.id.tv_msg)
        val child: RecyclerView = itemView.findViewById(R.id.recyclerView_child)
    }

    class MoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val base: ConstraintLayout = itemView.findViewById(R.id.base)
    }
}
