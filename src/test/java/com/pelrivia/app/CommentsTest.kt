/*
 * Robolectric tests of the comments and questions sections of MainActivity against the ServerTest
 * server. They cover the on-screen list and its dialog, posting with its client-side checks and
 * daily limit, and the retry icons shown after failed loads. The helpers fill the shared form
 * fields before tapping send, so each test must use only one of the two dialogs.
 */
package com.pelrivia.app

import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommentsTest : ServerTest() {

    private fun openForm(activity: MainActivity, button: Int): Dialog {
        activity.click(button)
        // commentsDialog wins whenever it exists, so the question form is reached only in a test
        // that never opened the comments dialog.
        val dialog = activity.commentsDialog ?: activity.questionDialog!!
        waitUntil { shown(dialog.findViewById(R.id.cl_postCmForm)) }
        return dialog
    }

    private fun send(activity: MainActivity, message: String) {
        val dialog = activity.commentsDialog ?: activity.questionDialog!!
        dialog.findViewById<EditText>(R.id.et_cm).setText(message)
        dialog.findViewById<EditText>(R.id.et_name).setText("نیما")
        dialog.click(R.id.tv_sendCm)
    }

    @Test
    fun threeCommentsAndAMoreRowThatOpensTheDialogList() {
        val activity = launch()
        val onScreen = activity.findViewById<RecyclerView>(R.id.rv_cms)
        // The list holds three comments plus a last row that opens the full dialog, hence four
        // items and a click at position 3.
        assertEquals(4, onScreen.adapter!!.itemCount)
        onScreen.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val dialog = activity.commentsDialog!!
        val list = dialog.findViewById<RecyclerView>(R.id.rv_comments)
        waitUntil { list.adapter?.itemCount == 4 && !shown(dialog.findViewById(R.id.cl_loading)) }
        assertTrue(shown(dialog.findViewById(R.id.cl_home_comments)))

        dialog.click(R.id.tv_comments_postCm)
        waitUntil { shown(dialog.findViewById(R.id.cl_postCmForm)) && !shown(dialog.findViewById(R.id.cl_home_comments)) }
        dialog.click(R.id.tv_comments_comments)
        waitUntil { !shown(dialog.findViewById(R.id.cl_postCmForm)) && shown(dialog.findViewById(R.id.cl_home_comments)) }
    }

    @Test
    fun aCommentIsPostedOnceADay() {
        val activity = launch()
        val dialog = openForm(activity, R.id.tv_sendCm)
        send(activity, "")
        assertEquals("وارد کردن متن پیام الزامی می باشد.", ShadowToast.getTextOfLatestToast())

        send(activity, "خیلی خوب بود")
        waitUntil { shown(dialog.findViewById(R.id.cl_success)) }
        // The saved day must equal year times 1000 plus day of year, the same form Options.today
        // uses, as a string.
        assertEquals(Calendar.getInstance().let { it[Calendar.YEAR] * 1000 + it[Calendar.DAY_OF_YEAR] }.toString(), Options.commentedDate)
        // This reloads the on-screen list, and the new message is expected first, at position 0.
        activity.getComments(false)
        waitUntil { activity.findViewById<RecyclerView>(R.id.rv_cms).findViewHolderForAdapterPosition(0)
                ?.itemView?.findViewById<TextView>(R.id.tv_msg)?.text == "خیلی خوب بود" }

        send(activity, "دوباره")
        // This toast is checked right after send without waiting, so the refusal comes from the
        // stored day, not from the server.
        assertEquals("امکان ارسال بیش از 1 نظر در روز برای این آگهی وجود ندارد.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aQuestionSucceedsOnlyWithStatusZeroAndHasNoDailyLimit() {
        val activity = launch()
        val dialog = openForm(activity, R.id.tv_sendQuestion)
        send(activity, "")
        assertEquals("وارد کردن متن سوال الزامی می باشد.", ShadowToast.getTextOfLatestToast())
        // a blank message passes the form but the server answers status 1
        send(activity, "   ")
        waitUntil { !shown(dialog.findViewById(R.id.cl_loading)) }
        // The status 1 reply ends loading but never shows the success view.
        assertFalse(shown(dialog.findViewById(R.id.cl_success)))

        for (question in listOf("ساعت کاری؟", "پارکینگ دارید؟")) {
            // the list tab hides the success view of the last post
            dialog.click(R.id.tv_comments_comments)
            dialog.click(R.id.tv_comments_postCm)
            waitUntil { !shown(dialog.findViewById(R.id.cl_success)) }
            send(activity, question)
            // Both questions in a row succeed, which shows questions have no daily limit.
            waitUntil { shown(dialog.findViewById(R.id.cl_success)) }
        }
    }

    @Test
    fun withTheServerDownTheRetryIconsReload() {
        loadPlace()
        // The server stops before the activity starts, so both list requests fail and each section
        // shows its retry icon.
        server.stop()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { shown(activity.findViewById(R.id.iiv_loading_refresh_cms)) && shown(activity.findViewById(R.id.iiv_loading_refresh_questions)) }

        // A fresh server lets the retry icons reload: four comment rows, three plus the more row,
        // and two questions.
        server = startServer()
        activity.click(R.id.iiv_loading_refresh_cms)
        activity.click(R.id.iiv_loading_refresh_questions)
        waitUntil { activity.findViewById<RecyclerView>(R.id.rv_cms).adapter?.itemCount == 4 &&
                activity.findViewById<RecyclerView>(R.id.rv_questions).adapter?.itemCount == 2 }
        assertFalse(shown(activity.findViewById(R.id.iiv_loading_refresh_cms)))
    }

    @Test
    fun anErrorReplyToTheListsShowsTheRetryIcons() {
        loadPlace()
        // A 500 reply reaches the client, unlike a stopped server, yet must still end with the
        // retry icons shown and the loading animations hidden.
        withReplyServer(500) {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            waitUntil { shown(activity.findViewById(R.id.iiv_loading_refresh_cms)) && shown(activity.findViewById(R.id.iiv_loading_refresh_questions)) }
            assertFalse(shown(activity.findViewById(R.id.anim_loading_cms)))
            assertFalse(shown(activity.findViewById(R.id.anim_loading_questions)))
        }
    }
}
