/*
 * Switches the comments dialog back to its list panel. It hides the post form and the success
 * panel, shows cl_home_comments and recolors the two tab labels.
 */
package com.pelrivia.app

import android.app.Dialog
import android.view.View
import android.widget.TextView

internal class CommentsPostTabClickListener(private val dialog: Dialog, private val white:Int, private val shadow:Int,private val mainActivity: MainActivity, private val showComment:Boolean) :
    View.OnClickListener
{

    override fun onClick(v: View) {
        mainActivity.setGone(dialog.findViewById(R.id.cl_postCmForm))

        mainActivity.setGone(dialog.findViewById(R.id.cl_success))
        mainActivity.setVisible(dialog.findViewById(R.id.cl_home_comments))

        // These colors mirror the other tab listener, so the label pair trades shades.
        dialog.findViewById<TextView>(R.id.tv_comments_comments).setBackgroundColor(white)
        dialog.findViewById<TextView>(R.id.tv_comments_postCm).setBackgroundColor(shadow)
    }
}
