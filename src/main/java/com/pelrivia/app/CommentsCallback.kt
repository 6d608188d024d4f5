/*
 * Receives the comment list fetched by MainActivity.getComments and shows it either inside
 * activity.commentsDialog or on the main screen, chosen by isDialog. A non-empty list goes to a
 * vertical RecyclerView through CommentsAdapter, an empty one shows the no-comments text, and the
 * loading view is then hidden. A failure shows a refresh icon whose listener holds this callback,
 * so a retry calls getComments again with the same isDialog value.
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
 * activity and isDialog are public because the retry listeners read them back to repeat the
 * request.
 */
class CommentsCallback(val activity: MainActivity, val isDialog: Boolean) : Callback<List<CommentsModel>> {
    override fun onResponse(call: Call<List<CommentsModel>>, response: Response<List<CommentsModel>>) {
        // An unsuccessful HTTP status is handled like a transport failure and shows a retry icon.
        if (!response.isSuccessful) return onFailure(call, HttpException(response))
        if (isDialog) {
            // The body must not be null; a null body throws here.
            if (response.body()!!.isNotEmpty()) {
                // Dialog lookups use safe calls, but the empty-list and loading branches use !!,
                // so commentsDialog must still exist when the response arrives.
                activity.commentsDialog?.findViewById<RecyclerView>(R.id.rv_comments)?.layoutManager =
                        LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                // The first adapter argument is true here, while QuestionsCallback passes false.
                activity.commentsDialog?.findViewById<RecyclerView>(R.id.rv_comments)?.adapter =
                        CommentsAdapter(true, isDialog, activity, response.body()!!)
            } else activity.setVisible(activity.commentsDialog?.findViewById(R.id.tv_comments_noCm)!!)
            activity.setGone(activity.commentsDialog?.findViewById(R.id.cl_loading)!!)
        } else {
            // This is the same flow against the activity's own layout, using rv_cms, tv_noCm and
            // anim_loading_cms.
            if (response.body()!!.isNotEmpty()) {
                activity.findViewById<RecyclerView>(R.id.rv_cms)?.layoutManager =
                        LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                activity.findViewById<RecyclerView>(R.id.rv_cms)?.adapter =
                        CommentsAdapter(true, isDialog, activity, response.body()!!)
            } else activity.setVisible(activity.findViewById(R.id.tv_noCm)!!)
            activity.setGone(activity.findViewById(R.id.anim_loading_cms)!!)
        }
    }

    override fun onFailure(call: Call<List<CommentsModel>>, t: Throwable) {
        if (isDialog) {
            activity.setVisible(activity.commentsDialog?.findViewById(R.id.iiv_loading_refresh)!!)
            activity.commentsDialog?.findViewById<IconicsImageView>(R.id.iiv_loading_refresh)
                    ?.setOnClickListener(CommentsRetryDialogListener(this))
        } else {
            activity.setVisible(activity.findViewById(R.id.iiv_loading_refresh_cms)!!)
            activity.setGone(activity.findViewById(R.id.anim_loading_cms)!!)
            activity.findViewById<IconicsImageView>(R.id.iiv_loading_refresh_cms)
                    .setOnClickListener(CommentsRetryListener(this))
        }
    }
}
