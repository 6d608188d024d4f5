/*
 * Checks the reservation name and phone fields. It then swaps the send button for a progress bar
 * and calls MainActivity.requestReserve with the entered data.
 */
package com.pelrivia.app

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

internal class ReserveSendListener(private val dialog: Dialog,private val mainActivity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Rejects an empty name or a phone shorter than 8 characters, so a 7-digit entry shows the
        // toast and sends nothing.
        if (dialog.findViewById<EditText>(R.id.et_reserve_name).text.length==0 ||
            dialog.findViewById<EditText>(R.id.et_reserve_phone).text.length<8){
            Toast.makeText(mainActivity,"لطفا نام و شماره تماس خود را کامل نمایید",Toast.LENGTH_SHORT).show()
        }else{
            mainActivity.setVisible(dialog.findViewById<MaterialProgressBar>(R.id.anim_loading_reserve))
            mainActivity.setGone(dialog.findViewById<TextView>(R.id.bt_reserve_send))
            // Date and time are joined as "date , time". data.reserveType and data.id must be
            // non-null here, or the !! throws.
            mainActivity.requestReserve(dialog.findViewById<EditText>(R.id.et_reserve_name).text.toString(),dialog.findViewById<EditText>(R.id.et_reserve_phone).text.toString(),mainActivity.selectedDate+" , "+mainActivity.selectedTime,mainActivity.data.reserveType!!,mainActivity.data.id!!)
        }
    }
}
