/*
 * Mirrors CommentsCallback for questions: the list fetched by MainActivity.getQuestions is shown
 * in activity.questionDialog or in the main layout, depending on isDialog. A non-empty body fills
 * a vertical RecyclerView with a CommentsAdapter created with false as its first argument, an
 * empty body reveals the no-questions text, and the loading view is hidden afterwards. On failure
 * a refresh icon appears with a listener that keeps this callback and calls getQuestions again
 * with the same isDialog.
 */
package com.pelrivia.app

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrivia.app.adapter.CommentsAdapter
import com.pelrivia.app.data.model.CommentsModel
import com.mikepenz.iconics.view.IconicsImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * activity and isDialog are public so the retry listeners can repeat the request.
 */
class QuestionsCallback(val activity: MainActivity, val isDialog: Boolean) : Callback<List<CommentsModel>> {
    override fun onResponse(call: Call<List<CommentsModel>>, response: Response<List<CommentsModel>>) {
        // An unsuccessful HTTP status is handled like a transport failure and shows a retry icon.
        if (!response.isSuccessful) return onFailure(call, HttpException(response))
        if (isDialog) {
            // Assumes the body is not null; a null body throws.
            if (response.body()!!.isNotEmpty()) {
                // The dialog reuses the comment dialog's view ids (rv_comments, tv_comments_noCm,
                // cl_loading) under questionDialog, and the !! lookups need that dialog to still
                // exist.
                activity.questionDialog?.findViewById<RecyclerView>(R.id.rv_comments)?.layoutManager =
                        LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                activity.questionDialog?.findViewById<RecyclerView>(R.id.rv_comments)?.adapter =
                        CommentsAdapter(false, isDialog, activity, response.body()!!)
            } else activity.setVisible(activity.questionDialog?.findViewById(R.id.tv_comments_noCm)!!)
            activity.setGone(activity.questionDialog?.findViewById(R.id.cl_loading)!!)
        } else {
            if (response.body()!!.isNotEmpty()) {
                activity.findViewById<RecyclerView>(R.id.rv_questions).layoutManager =
                        LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                activity.findViewById<RecyclerView>(R.id.rv_questions).adapter =
                        CommentsAdapter(false, isDialog, activity, response.body()!!)
            } else activity.setVisible(activity.findViewById(R.id.tv_noQuestions)!!)
            activity.setGone(activity.findViewById(R.id.anim_loading_questions)!!)
        }
    }

    override fun onFailure(call: Call<List<CommentsModel>>, t: Throwable) {
        if (isDialog) {
            activity.setVisible(activity.questionDialog?.findViewById(R.id.iiv_loading_refresh)!!)
            activity.questionDialog?.findViewById<IconicsImageView>(R.id.iiv_loading_refresh)
                    ?.setOnClickListener(QuestionsRetryDialogListener(this))
        } else {
            // On the main screen a failure swaps the loading animation for the refresh icon.
            activity.setVisible(activity.findViewById(R.id.iiv_loading_refresh_questions)!!)
            activity.setGone(activity.findViewById(R.id.anim_loading_questions)!!)
            activity.findViewById<IconicsImageView>(R.id.iiv_loading_refresh_questions)
                    .setOnClickListener(QuestionsRetryListener(this))
        }
    }
}
