/*
 * Fills a weekly opening-hours table, either as plain rows or in a dialog layout where today's row
 * is highlighted. onCreateViewHolder picks the layout by isDialog and recomputes today.
 * onBindViewHolder first resets the recycled holder. It then maps the position to a dayOfWeek
 * value, takes the first WorkingHour in list with that value, and shows its hours or a closed
 * state. On open days the reserve label calls MainActivity.reserve(). The holder keeps the
 * layout's own text colours so that red text can be undone on the next bind.
 */
package com.pelrivia.app.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelrivia.app.MainActivity
import com.pelrivia.app.R
import com.pelrivia.app.data.model.WorkingHour
import java.util.Calendar

/**
 * isDialog picks the row layout and turns on today's highlight. Entries in list are found by their
 * dayOfWeek, not by their index, while the size of list sets the row count.
 */
class WorkTimesAdapter(private val isDialog: Boolean, private val mContext: Context, private val list: List<WorkingHour>) : RecyclerView.Adapter<WorkTimesAdapter.ViewHolder>() {

    /**
     * Row index of the current weekday, in the same Saturday-first order as the bind positions; it
     * stays 0 until the first holder is created.
     */
    private var today = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v = if (isDialog) LayoutInflater.from(mContext).inflate(R.layout.row_work_dialog, parent, false)
        else LayoutInflater.from(mContext).inflate(R.layout.row_work, parent, false)

        // rows start with Saturday at 0, so Saturday (7) maps to row 0
        today = Calendar.getInstance()[Calendar.DAY_OF_WEEK] % 7

        // today is refreshed each time a holder is created, and later binds read it. Calendar
        // numbers Sunday 1 through Saturday 7, so Tuesday gives 3 % 7 = 3 and highlights row 3,
        // which shows the entry with dayOfWeek 2.
        return ViewHolder(v)
    }

    /**
     * The row count follows list.size, but the when below fills only positions 0 to 6; any further
     * position gets just the reset state and no day text of its own.
     */
    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A recycled holder is first set back to a plain open row, so no earlier highlight, red
        // text, dimmed reserve or reserve tap stays on this position.
        holder.base.background = null
        holder.tvReserve?.alpha = 1f
        holder.tvReserve?.setOnClickListener(null)
        holder.tv_time.setTextColor(holder.textColors)
        holder.tv_dayName.setTextColor(holder.textColors)
        // The highlight needs both dialog mode and a position equal to today; in the plain layout
        // the background is left null.
        if (position==today && isDialog)
            holder.base.background = ContextCompat.getDrawable(mContext,R.drawable.curved_shadow_work)

        // Each position n from 1 to 6 reads the entry with dayOfWeek n - 1, and position 0 reads
        // dayOfWeek 6. With rows starting at Saturday, dayOfWeek 0 is therefore the day of row 1;
        // for example, row 2 shows the entry whose dayOfWeek is 1.
        when (position) {
            0 -> {
                holder.tv_dayName.text = "شنبه ها"

                // Only the first entry with the matching dayOfWeek is used; if none matches, the
                // row keeps whatever time text the layout or a recycled holder already had.
                for (i in list) {
                    when (i.dayOfWeek) {
                        6 -> {
                            // open must be non-null on the matched entry, because !! throws on
                            // null.
                            if (i.open!!) {
                                // start and end are placed as their string forms on either side of
                                // a fixed separator word.
                                holder.tv_time.text = "${i.start} الی ${i.end}"

                                // The reserve tap is wired only for open days; a closed day gets
                                // no listener.
                                holder.tvReserve?.setOnClickListener {
                                    (mContext as MainActivity).reserve()
                                }
                            } else {
                                // Closed days are drawn dimmed and red.
                                holder.tvReserve?.alpha = 0.5f
                                holder.tv_time.text = "تعطیل است"
                                holder.tv_time.setTextColor(Color.RED)
                                holder.tv_dayName.setTextColor(Color.RED)
                            }
                            // Leaving the loop here keeps a later entry with the same dayOfWeek
                            // from overwriting this row.
                            break
                        }
                    }
                }
            }
            // Same steps as row 0, reading the entry with dayOfWeek 0.
            1 -> {
                holder.tv_dayName.text = "یک شنبه ها"

                for (i in list) {
                    when (i.dayOfWeek) {
                        0 -> {
                            if (i.open!!) {
                                holder.tv_time.text = "${i.start} الی ${i.end}"

                                // The tap casts mContext to MainActivity, so when this label
                                // exists the adapter must be built with that activity as its
                                // context, or the tap throws ClassCastException.
                                holder.tvReserve?.setOnClickListener {
                                    (mContext as MainActivity).reserve()
                                }
                            } else {
                                holder.tvReserve?.alpha = 0.5f
                                holder.tv_time.text = "تعطیل است"
                                holder.tv_time.setTextColor(Color.RED)
                                holder.tv_dayName.setTextColor(Color.RED)
                            }
                            break
                        }
                    }
                }
            }
            // Same steps as row 0, reading the entry with dayOfWeek 1.
            2 -> {
                holder.tv_dayName.text = "دوشنبه ها"

                for (i in list) {
                    when (i.dayOfWeek) {
                        1 -> {
                            if (i.open!!) {
                                holder.tv_time.text = "${i.start} الی ${i.end}"

                                holder.tvReserve?.setOnClickListener {
                                    (mContext as MainActivity).reserve()
                                }
                            } else {
                                holder.tvReserve?.alpha = 0.5f
                                holder.tv_time.text = "تعطیل است"
                                holder.tv_time.setTextColor(Color.RED)
                                holder.tv_dayName.setTextColor(Color.RED)
                            }
                            break
                        }
                    }
                }
            }
            // Same steps as row 0, reading the entry with dayOfWeek 2.
            3 -> {
                holder.tv_dayName.text = "سه شنبه ها"

                for (i in list) {
                    when (i.dayOfWeek) {
                        2 -> {
                            if (i.open!!) {
                                holder.tv_time.text = "${i.start} الی ${i.end}"

                                holder.tvReserve?.setOnClickListener {
                                    (mContext as MainActivity).reserve()
                                }
                            } else {
                                holder.tvReserve?.alpha = 0.5f
                                holder.tv_time.text = "تعطیل است"
                                holder.tv_time.setTextColor(Color.RED)
                                holder.tv_dayName.setTextColor(Color.RED)
                            }
                            break
                        }
                    }
                }
            }
            // Same steps as row 0, reading the entry with dayOfWeek 3.
            4 -> {
                holder.tv_dayName.text = "چهارشنبه ها"

                for (i in list) {

                    when (i.dayOfWeek) {
                        3 -> {
                            if (i.open!!) {
                                holder.tv_time.text = "${i.start} الی ${i.end}"

                                holder.tvReserve?.setOnClickListener {
                                    (mContext as MainActivity).reserve()
                                }
                            } else {
                                holder.tvReserve?.alpha = 0.5f
                                holder.tv_time.text = "تعطیل است"
                                holder.tv_time.setTextColor(Color.RED)
                                holder.tv_dayName.setTextColor(Color.RED)
                            }
                            break
                        }
                    }
                }
            }
            // Same steps as row 0, reading the entry with dayOfWeek 4.
            5 -> {
                holder.tv_dayName.text = "پنجشنبه ها"

                for (i in list) {
                    when (i.dayOfWeek) {
                        4 -> {
                            if (i.open!!) {
                                holder.tv_time.text = "${i.start} الی ${i.end}"

                                holder.tvReserve?.setOnClickListener {
                                    (mContext as MainActivity).reserve()
                                }
                            } else {
                                holder.tvReserve?.alpha = 0.5f
                                holder.tv_time.text = "تعطیل است"
                                holder.tv_time.setTextColor(Color.RED)
                                holder.tv_dayName.setTextColor(Color.RED)
                            }
                            break
                        }
                    }
                }
            }
            // Last handled row, reading dayOfWeek 5; the entry with dayOfWeek 6 belongs to row 0,
            // not here.
            6 -> {
                holder.tv_dayName.text = "جمعه ها"

                for (i in list) {
                    when (i.dayOfWeek) {
                        5 -> {
                            if (i.open!!) {
                                holder.tv_time.text = "${i.start} الی ${i.end}"

                                holder.tvReserve?.setOnClickListener {
                                    (mContext as MainActivity).reserve()
                                }
                            } else {
                                // Dimming only shows when the reserve label exists; the time and
                                // day texts turn red in both layouts.
                                holder.tvReserve?.alpha = 0.5f
                                holder.tv_time.text = "تعطیل است"
                                holder.tv_time.setTextColor(Color.RED)
                                holder.tv_dayName.setTextColor(Color.RED)
                            }
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the row views once per holder. The lookups with !! need both layouts to contain
     * these ids. The reserve label may be absent from a layout, and the ?. calls then skip it.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tv_dayName = itemView.findViewById<TextView>(R.id.tv_workItem_dayName)!!
        val tv_time = itemView.findViewById<TextView>(R.id.tv_workItem_time)!!
        /**
         * Nullable, so binds can run on a layout without this id.
         */
        val tvReserve: TextView? = itemView.findViewById(R.id.tv_workItem_reserve)
        val base = itemView.findViewById<ConstraintLayout>(R.id.base)!!
        // The layout's own text colours, taken before any bind turns them red.
        val textColors = tv_time.textColors!!

    }

}
