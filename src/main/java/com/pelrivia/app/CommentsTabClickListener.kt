/*
 * Switches the dialog to the post form by hiding cl_home_comments and showing cl_postCmForm, then
 * recolors the tab labels.
 */
package com.pelrivia.app

import android.app.Dialog
import android.view.View
import android.widget.TextView

internal class CommentsTabClickListener(private val dialog: Dialog,  private val shadow:Int,private val white:Int,private val mainActivity: MainActivity, private val showComment:Boolean) :
    View.OnClickListener {

    override fun onClick(v: View) {
        mainActivity.setGone(dialog.findViewById(R.id.cl_home_comments))
        mainActivity.setVisible(dialog.findViewById(R.id.cl_postCmForm))
        // Shadow goes to the comments label and white to the post label, the reverse of the
        // list-tab listener.
        dialog.findViewById<TextView>(R.id.tv_comments_comments).setBackgroundColor(shadow)
        dialog.findViewById<TextView>(R.id.tv_comments_postCm).setBackgroundColor(white)
    }
}
