/*
 * Shows the detail page of one listing from App.mainData. onCreate fills the header, description,
 * contact icons, galleries, articles, certificates, ratings and amenities, and hides each section
 * whose data is null or empty. Taps open external apps through ACTION_VIEW intents, or open
 * dialogs for reserving, comments and questions. Each dialog is built on first use, kept in a
 * field and shown again later. Requests go through ApiClient.client with Retrofit's enqueue, and
 * their callbacks update the cached dialogs through setGone and setVisible.
 */
package com.pelrivia.app

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.pelrivia.app.adapter.AmenitiesAdapter
import com.pelrivia.app.adapter.ArticlesAdapter
import com.pelrivia.app.adapter.CersAdapter
import com.pelrivia.app.adapter.PhotoGalleryAdapter
import com.pelrivia.app.adapter.VideosAdapter
import com.pelrivia.app.data.ApiClient
import com.pelrivia.app.data.model.MainDataModel
import com.pelrivia.app.data.model.PostCommentModel
import com.pelrivia.app.data.model.StatusModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonObject
import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.view.IconicsImageView
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar
import kotlinx.android.synthetic.main.fragment_home.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class MainActivity : AppCompatActivity(), AppBarLayout.OnOffsetChangedListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Read once, when the activity object is constructed. The !! throws if App.mainData is still
     * null, so the main data must be loaded before this activity is created. Every section in
     * onCreate and the reservation flow reads this one instance.
     */
    val data: MainDataModel = App.mainData!!
    /**
     * Null until showCommentsDialog first builds it. postComment's callbacks dereference it with
     * !!.
     */
    internal var commentsDialog: Dialog? = null
    /**
     * Null until showQuestionDialog first builds it. postQuestion's callbacks look up its loading,
     * success and send views.
     */
    internal var questionDialog: Dialog? = null
    /**
     * Read by requestDiscount's callbacks, which swap its loading and success views and re-enable
     * tv_sendDis.
     */
    internal var discountDialog: Dialog? = null
    /**
     * Read by postRates' callbacks, which skip all dialog updates while it is null.
     */
    internal var ratingDialog: Dialog? = null
    /**
     * Built by reserve() the first time a dialog-type reservation is chosen. requestReserve's
     * callbacks and onTimeSet look up views inside it.
     */
    private var reserveDialog: Dialog? = null
    private var black: Int = 0
    private var white: Int = 0
    /**
     * Filled by onDateSet and then onTimeSet, in that order. onTimeSet joins the two into the
     * reserve dialog's date field.
     */
    internal var selectedDate = ""
    internal var selectedTime = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_home)

        // Resolved in onCreate rather than in the field initializers, because the activity's
        // resources are not reachable until its base context is attached. white is later passed to
        // the tab listeners of both dialogs.
        white = ContextCompat.getColor(this, R.color.white)
        black = ContextCompat.getColor(this, R.color.black)

        // Static drawables are loaded through Glide. centerCrop fills the app-bar background, and
        // RoundedCorners(30) on the avatar below rounds it with a 30-pixel radius.
        Glide
                .with(this)
                .load(R.drawable.appbar_bg)
                .centerCrop()
                .into(iv_back_appBar)

        Glide
                .with(this)
                .load(R.drawable.instagram)
                .into(iiv_instagram)

        Glide
                .with(this)
                .load(R.drawable.telegram)
                .into(iiv_telegram)

        Glide
                .with(this)
                .load(R.drawable.whatsapp)
                .into(iiv_whatsApp)

        Glide
                .with(this)
                .load(R.drawable.avatar)
                .centerCrop()
                .transform(RoundedCorners(30))
                .into(iv_avatar)

        // This runs before the first layout, while left and top are still 0. Setting x and y
        // therefore stores translations: -60 px for cl_discount, and -150 px horizontally and -60
        // px vertically for constraintLayout3. These persist after layout.
        cl_discount.x = cl_discount.x - 60
        constraintLayout3.y = constraintLayout3.y - 60
        constraintLayout3.x = constraintLayout3.x - 150

        tv_title_appBar.text = data.title
        tv_title.text = data.title

        // The badge shows only for a non-null, non-zero percentage; for example, 20 gives "20%
        // تخفیف". Null or 0 makes both badge views INVISIBLE, which keeps their space in the
        // layout.
        if (data.discount != null && data.discount != 0) {
            tv_discountPercent.text = "${data.discount}% تخفیف"
            textView6.text = resources.getString(R.string.sub)
        } else {
            cl_discount.visibility = View.INVISIBLE
            constraintLayout3.visibility = View.INVISIBLE
        }
        tv_desc_appBar.text = resources.getString(R.string.sub)

        tv_description.text = data.description
        tv_description_long.text = data.description

        // One-way expansion: the tap shows the long description and hides both the short text and
        // the "more" link. Nothing in this class restores them.
        tv_desc_more.setOnClickListener {
            setVisible(tv_description_long)
            setGone(tv_desc_more)
            setGone(tv_description)
        }

        // When the motto is null or empty, the view keeps whatever text the layout gives it.
        if (!data.motto.isNullOrEmpty()) {
            tv_motto.text = data.motto
        }

        // Reserve Button and listener
        if (data.reserveType != null && data.reserveType!! > 0) {
            // Any positive reserveType turns the bottom SMS slot into a reservation button. Its
            // label comes from reserveTitle, its icon is a 25 dp gray Iconics drawable, and
            // reserve() decides what a tap does.
            tv_reserveTitle.text = data.reserveTitle
            iiv_reserve_ic.setIcon(IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_date_range).sizeDp(25).color(ContextCompat.getColor(this, R.color.gray)))

            cl_sms_bottom.setOnClickListener {
                reserve()
            }
        } else {
            // With no reservation type, the same slot sends an SMS to the first mobile number. It
            // is removed entirely when the list is null or empty.
            if (data.mobile.isNullOrEmpty()) {
                cl_sms_bottom.visibility = View.GONE
            } else {
                cl_sms_bottom.setOnClickListener {
                    try {
                        // Uri.fromParts("sms", number, null) builds an sms: URI, so ACTION_VIEW
                        // opens a messaging app addressed to that number. The catch swallows the
                        // exception thrown when no app handles it, such as
                        // ActivityNotFoundException.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", data.mobile!![0], null)))
                    } catch (ignored: Exception) {
                    }
                }
            }
        }

        // The WhatsApp listener is attached only when the first mobile number exists and is
        // non-empty. Otherwise the icon gets no click handler.
        if (!data.mobile.isNullOrEmpty() && data.mobile!![0].isNotEmpty()) {
            iiv_whatsApp.setOnClickListener {
                try {
                    var mobile = data.mobile!![0]
                    // A leading "09" is replaced by "+989", so a number "09" + rest becomes "+989"
                    // + rest. Any other number is passed unchanged.
                    mobile = if (mobile.startsWith("09")) "+989" + mobile.substring(2) else mobile
                    // The number goes into the phone query parameter of the api.whatsapp.com send
                    // link. ACTION_VIEW then lets the WhatsApp app or a browser handle it.
                    val url = "https://api.whatsapp.com/send?phone=$mobile"
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(url)
                    this.startActivity(i)
                } catch (ignored: Exception) {
                }
            }
        }

        // Instagram Listener
        if (data.instagram.isNullOrEmpty()) {
            // The Instagram and Telegram values are parsed as given with Uri.parse. If no app can
            // open the result, startActivity throws and the catch ignores it.
            iiv_instagram.visibility = View.GONE
        } else {
            iiv_instagram.setOnClickListener {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(data.instagram)))
                } catch (ignored: Exception) {
                }
            }
        }

        if (data.telegram.isNullOrEmpty()) {
            iiv_telegram.visibility = View.GONE
        } else {

            // Telegram Listener
            iiv_telegram.setOnClickListener {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(data.telegram)))
                } catch (ignored: Exception) {
                }
            }
        }

        // Both galleries read their lists from App rather than from data; an empty or null list
        // hides the whole RecyclerView.
        if (App.photoGalley.isNullOrEmpty()) {
            rv_imageGallery.visibility = View.GONE
        } else {

            // Initialize ImageGalleryRecyclerView
            val photoGalleryManager = CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true)
            // Keeps the horizontal carousel out of the parent's nested scrolling.
            ViewCompat.setNestedScrollingEnabled(rv_imageGallery, false)
            // CarouselLayoutManager's second argument enables its circular layout. The zoom
            // listener scales each item by its distance from the centre.
            photoGalleryManager.setPostLayoutListener(CarouselZoomPostLayoutListener())
            rv_imageGallery.layoutManager = photoGalleryManager
            // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
            // requesting a parent relayout.
            rv_imageGallery.setHasFixedSize(true)
            // After a scroll stops, CenterScrollListener scrolls on until the nearest item is
            // centred.
            rv_imageGallery.addOnScrollListener(CenterScrollListener())
            rv_imageGallery.adapter = PhotoGalleryAdapter()
        }

        // Discount, route, call and work taps are handed to listener objects that each receive
        // this activity.
        cl_discount.setOnClickListener(DiscountClickListener(this))

        cl_address_bottom.setOnClickListener(RouteClickListener(this))

        cl_call_bottom.setOnClickListener(CallClickListener(this))

        // If there is no work time or property disable needed views
        if (data.workingHours != null) {
            // Without workingHours, the work button is removed instead of getting a listener.
            cl_work_bottom.setOnClickListener(WorkClickListener(this))
        } else {
            cl_work_bottom.visibility = View.GONE
        }

        // Articles
        if (data.articles.isNullOrEmpty()) {
            // With no articles, the section's heading and divider are hidden.
            textView41.visibility = View.GONE
            view31.visibility = View.GONE
        } else {
            // reverseLayout = true lays the horizontal list out from the end side, so the first
            // article sits at the right edge.
            rv_arts.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true)
            rv_arts.adapter = ArticlesAdapter()
        }

        if (data.certificates.isNullOrEmpty()) {
            ll_cers.visibility = View.GONE
        } else {
            // Certificates and, further down, amenities use two-column grids.
            rv_cers.layoutManager = GridLayoutManager(this, 2)
            rv_cers.adapter = CersAdapter()
        }

        // Video Gallery
        if (App.videos.isNullOrEmpty()) {
            rv_videoGallery.visibility = View.GONE
        } else {

            // Initialize VideoGalleryRecyclerView
            val videoGalleryManager = CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true)
            videoGalleryManager.setPostLayoutListener(CarouselZoomPostLayoutListener())
            rv_videoGallery.layoutManager = videoGalleryManager
            rv_videoGallery.setHasFixedSize(true)
            rv_videoGallery.addOnScrollListener(CenterScrollListener())
            rv_videoGallery.adapter = VideosAdapter()
        }

        // Set Ratings
        if (!data.ratings.isNullOrEmpty()) {
            // Each rating entry is a value with the number of people who gave it, and the loop
            // sums value × count and the counts. For entries (5, 3) and (4, 1), total = 19 and
            // count = 4.
            var total = 0.0
            var count = 0
            var maxReply = 0
            for (r in data.ratings!!) {
                total += (r.count!!.toDouble() * r.value!!)
                count += r.count!!
                if (maxReply < r.count!!) maxReply = r.count!!
            }
            // The displayed rating is the count-weighted mean. In the example above, 19 / 4 gives
            // 4.75.
            ratingBar.rating = (total / count).toFloat()
            // The shown figure is the largest single entry count, not the sum: 3 in the example
            // above.
            tv_rate_count.text = "$maxReply نفر"
        } else {
            ratingBar.visibility = View.GONE
        }

        // Initialize activity for comments
        getComments(false)
        getQuestions(false)

        // Opens the comments dialog on the posting tab. The question button below does the same
        // for questions.
        tv_sendCm.setOnClickListener { showCommentsDialog(false) }

        // Rating taps are delegated to RateClickListener, which receives this activity.
        view_rate.setOnClickListener(RateClickListener(this))

        tv_sendQuestion.setOnClickListener { showQuestionDialog(false) }

        if (data.amenities.isNullOrEmpty()) {
            rv_emkanat.visibility = View.GONE
        } else {
            rv_emkanat.layoutManager = GridLayoutManager(this, 2)
            // Amenities reuse the two-column grid layout used for certificates.
            rv_emkanat.adapter = AmenitiesAdapter()
        }

        // update the main UI for collapsing toolbar
        appBar.addOnOffsetChangedListener(this)
    }

    // Alert dialog to get resrve Date from user
    fun reserve() {
        // Type 1 is tested first, so the second branch covers every positive type other than 1. A
        // null or non-positive type does nothing.
        when {
            // Type 1 opens reserveUrl in an external app. A missing handler is ignored.
            data.reserveType == 1 -> try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.reserveUrl)))
            } catch (ignored: Exception) {
            }
            data.reserveType != null && data.reserveType!! > 0 -> {
                // The dialog is built once and cached. Later calls re-show it with its previous
                // field contents and state.
                if (reserveDialog != null) {
                    reserveDialog!!.show()
                    return
                }

                val dialog = Dialog(this)
                // requestWindowFeature must come before setContentView, or the window rejects it.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_reserve)

                // The window spans the full width with wrapped height. The transparent background
                // removes the default dialog frame, so only the layout's own drawing shows.
                dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                dialog.window?.setGravity(Gravity.CENTER)
                dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

                dialog.findViewById<IconicsImageView>(R.id.iiv_close_reserve).setOnClickListener(ReserveDismissListener(dialog))

                dialog.findViewById<View>(R.id.view_reserve_goToDate).setOnClickListener {
                    // The picker opens on today's Persian date, and minDate blocks earlier days.
                    // Choosing a date calls back onDateSet on this activity, which chains into the
                    // time picker.
                    val now = PersianCalendar()
                    val datePickerDialog = DatePickerDialog.newInstance(
                            this,
                            now.persianYear,
                            now.persianMonth,
                            now.persianDay
                    )
                    datePickerDialog.minDate = PersianCalendar()
                    // fragmentManager is the platform Activity.getFragmentManager(), which this
                    // picker library's show method takes.
                    datePickerDialog.show(fragmentManager, "Datepickerdialog")
                }

                // Sending is delegated to ReserveSendListener, which receives the dialog and this
                // activity.
                dialog.findViewById<TextView>(R.id.bt_reserve_send).setOnClickListener(ReserveSendListener(dialog, this))

                dialog.show()
                // The field is set after show(). The next reserve() call takes the early-return
                // branch.
                reserveDialog = dialog
            }
        }
    }

    /**
     * Picks the endpoint by reservation type: 3–7 go to reserve, 2 to meeting, 8 and 9 to
     * freeConsultation, and 10 to brideVisit. adId is appended as the last path segment.
     */
    internal fun requestReserve(name: String, mobile: String, reserveDate: String, reserveType: Int, adId: Int) {
        var url = ""
        when (reserveType) {
            3, 4, 5, 6, 7 -> url = "https://directory.example/service/reserve/v-1/$adId"
            2 -> url = "https://directory.example/service/meeting/v-1/$adId"
            8, 9 -> url = "https://directory.example/service/freeConsultation/v-1/$adId"
            10 -> {
                url = "https://directory.example/service/brideVisit/v-1/$adId"
            }
        }
        ApiClient.client.requestReserve(url, mobile, name, reserveDate, reserveType).enqueue(object : Callback<PostCommentModel> {
            override fun onResponse(call: Call<PostCommentModel>, response: Response<PostCommentModel>) {
                // An error status or a body status other than 0 is handled like a failure; only an
                // accepted reservation swaps the form for the confirmation view.
                if (!response.isSuccessful || response.body()?.status != 0) return onFailure(call, HttpException(response))
                // Success swaps the form container for the confirmation view. The loading view is
                // not touched here because the container hides the whole form.
                if (reserveDialog != null) {
                    setGone(reserveDialog!!.findViewById(R.id.cl_reserve_container))
                    setVisible(reserveDialog!!.findViewById(R.id.cl_reserve_ok))
                }
            }

            // Also reached from onResponse for rejected answers. It hides the loading animation
            // and shows the send button again so the user can retry, and the toast reports that
            // the server could not be reached.
            override fun onFailure(call: Call<PostCommentModel>, t: Throwable) {
                t.printStackTrace()
                if (reserveDialog != null) {
                    setGone(reserveDialog!!.findViewById(R.id.anim_loading_reserve))
                    setVisible(reserveDialog!!.findViewById(R.id.bt_reserve_send))
                    Toast.makeText(this@MainActivity, "عدم ارتباط با سرور", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    // Request Data from server
    fun getComments(isDialog: Boolean) {
        // The comment list always comes from the same fixed URL. isDialog tells CommentsCallback
        // which caller started the load.
        ApiClient.client.getComments("https://directory.example/services/ads/Comments/81093/").enqueue(CommentsCallback(this, isDialog))
    }

    // Request Data from server
    internal fun getQuestions(isDialog: Boolean) {
        ApiClient.client.getQuestions("https://directory.example/service/question-list/v-1/81093/1/30/").enqueue(QuestionsCallback(this, isDialog))
    }

    /**
     * Sends the comment text, name and number. The results are shown only in the cached comments
     * dialog.
     */
    internal fun postComment(msg: String, name: String, num: String) {
        ApiClient.client.postComment("https://directory.example/service/postComment/v-1/81093", msg, name, num).enqueue(object : Callback<PostCommentModel> {
            override fun onResponse(call: Call<PostCommentModel>, response: Response<PostCommentModel>) {
                // The loading overlay is hidden for every response. Only a 2xx response shows the
                // success view, re-enables sending and records the marker.
                setGone(commentsDialog!!.findViewById(R.id.cl_loading))
                if (response.isSuccessful) {
                    setVisible(commentsDialog!!.findViewById(R.id.cl_success))
                    commentsDialog?.findViewById<TextView>(R.id.tv_sendCm)?.isEnabled = true
                    // The marker stored is today's year and day of the year as text, for example
                    // "2026347".
                    Options.saveCommentedId(Options.today.toString())
                }
            }

            override fun onFailure(call: Call<PostCommentModel>, t: Throwable) {
                Toast.makeText(this@MainActivity, "عدم ارتباط با سرور", Toast.LENGTH_SHORT).show()
                commentsDialog?.findViewById<TextView>(R.id.tv_sendCm)?.isEnabled = true
                setGone(commentsDialog!!.findViewById(R.id.cl_loading))
            }
        })
    }

    internal fun postQuestion(msg: String, name: String, num: String) {
        // Reuses the client's postComment call; only the URL points to the question endpoint.
        ApiClient.client.postComment("https://directory.example/service/postQuestion/v-1/81093", msg, name, num).enqueue(object : Callback<PostCommentModel> {
            override fun onResponse(call: Call<PostCommentModel>, response: Response<PostCommentModel>) {
                setGone(questionDialog!!.findViewById(R.id.cl_loading))
                if (response.isSuccessful) {
                    val model = response.body()
                    // A question needs both a 2xx response and body status 0. Any other answer
                    // only hides the loading overlay.
                    if (model != null && model.status == 0) {
                        setVisible(questionDialog!!.findViewById(R.id.cl_success))
                        questionDialog?.findViewById<TextView>(R.id.tv_sendCm)?.isEnabled = true
                    }
                }
            }

            // On a network failure the send button is re-enabled and the overlay hidden, so the
            // user can retry.
            override fun onFailure(call: Call<PostCommentModel>, t: Throwable) {
                Toast.makeText(this@MainActivity, "عدم ارتباط با سرور", Toast.LENGTH_SHORT).show()
                questionDialog?.findViewById<TextView>(R.id.tv_sendCm)?.isEnabled = true
                setGone(questionDialog!!.findViewById(R.id.cl_loading))
            }
        })
    }

    /**
     * runOnUiThread runs the runnable at once when already on the UI thread and posts it
     * otherwise, so these helpers can be called from any thread.
     */
    fun setGone(view: View) {
        runOnUiThread(SetGoneRunnable(view))
    }

    fun setVisible(view: View) {
        runOnUiThread(SetVisibleRunnable(view))
    }

    /**
     * verticalOffset runs from 0 (expanded) to minus the scroll range. With a height of 600, an
     * offset of -450 gives x = 0.75, so the title alpha is 0.75. An offset of -240 gives 0.4, and
     * the title stays fully transparent.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val x = -verticalOffset.toFloat() / appBarLayout.height.toFloat()
        if (x > 0.5) {
            tv_title.alpha = x
        } else {
            tv_title.alpha = 0F
        }
    }

    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The month is stored shifted by one, so a picker month of 0 is written as 1. Fields are
        // not zero-padded.
        selectedDate = "$year/${monthOfYear + 1}/$dayOfMonth"
        // The time picker opens at 00:00 in 24-hour mode and reports back to onTimeSet.
        val tpd = TimePickerDialog.newInstance(this, 0, 0, true)
        tpd.show(fragmentManager, "Timepickerdialog")
    }

    override fun onTimeSet(view: RadialPickerLayout, hourOfDay: Int, minute: Int) {
        // Minutes are not padded, so 9:05 is stored as "9:5".
        selectedTime = "$hourOfDay:$minute"
        val text = reserveDialog?.findViewById<EditText>(R.id.et_reserve_date)
        // Writes "date , time" into the reserve dialog's field. Nothing happens if that dialog has
        // not been built.
        text?.setText("$selectedDate , $selectedTime")
    }

    internal fun postRates(json: JsonObject) {
        // Only a 2xx response counts as success; the body is not read.
        ApiClient.client.postRates("https://directory.example/service/ad/rate/v-1/81093", json).enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    if (ratingDialog != null) {
                        // On success the form is hidden and the thank-you view cl2 is shown. The
                        // rated marker is saved even when ratingDialog is null.
                        ratingDialog!!.findViewById<ConstraintLayout>(R.id.cl_container).visibility = View.INVISIBLE
                        setVisible(ratingDialog!!.findViewById(R.id.cl2))
                    }
                    Options.saveRatedId("81093")
                }
                // Runs for every response, successful or not: it re-enables the send button and
                // stops the loading animation.
                if (ratingDialog != null) {
                    ratingDialog!!.findViewById<TextView>(R.id.bt_send).isEnabled = true
                    setGone(ratingDialog!!.findViewById(R.id.anim_rate))
                }
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                // A transport failure asks the user to check the device's internet connection and
                // resets the send controls.
                Toast.makeText(this@MainActivity, "لطفا ارتباط دستگاه خود را به اینترنت بررسی کنید", Toast.LENGTH_LONG).show()
                if (ratingDialog != null) {
                    ratingDialog!!.findViewById<TextView>(R.id.bt_send).isEnabled = true
                    setGone(ratingDialog!!.findViewById(R.id.anim_rate))
                }
            }
        })
    }

    // Shows the comments dialog for reading comments and posting a new one.
    // @param showComment If it is true the comments tab is opened, otherwise the post-comment tab
    fun showCommentsDialog(showComment: Boolean) {
        // Once built, the dialog is re-shown as it was left, so showComment only takes effect on
        // the first call.
        if (commentsDialog != null) {
            commentsDialog!!.show()
            return
        }

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_comment)
        // Unlike the reserve dialog, this one fills the whole screen.
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.window?.setGravity(Gravity.CENTER)

        dialog.findViewById<IconicsImageView>(R.id.iiv_close_comment).setOnClickListener(CommentsDismissListener(dialog))

        // The field is stored before the fetch starts, so it is already set whenever the comments
        // callback runs.
        commentsDialog = dialog
        getComments(true)

        val accentColor = ContextCompat.getColor(this, R.color.shadowLight)

        // The two tab listeners get the accent and white colours in opposite order.
        dialog.findViewById<TextView>(R.id.tv_comments_postCm).setOnClickListener(CommentsTabClickListener(dialog, accentColor, white, this, showComment))
        dialog.findViewById<TextView>(R.id.tv_comments_comments).setOnClickListener(CommentsPostTabClickListener(dialog, white, accentColor, this, showComment))

        // The initial tab is selected with performClick after both listeners are attached.
        // Clicking earlier would run no tab logic.
        if (showComment) {
            dialog.findViewById<TextView>(R.id.tv_comments_comments).performClick()
        } else {
            dialog.findViewById<TextView>(R.id.tv_comments_postCm).performClick()
        }

        // Sending is delegated to CommentSendClickListener, which receives the dialog, this
        // activity and showComment.
        dialog.findViewById<TextView>(R.id.tv_sendCm).setOnClickListener(CommentSendClickListener(dialog, this, showComment))

        dialog.show()
    }

    fun showQuestionDialog(showQuestions: Boolean) {
        // Mirrors showCommentsDialog: later calls re-show the cached dialog and ignore
        // showQuestions.
        if (questionDialog != null) {
            questionDialog!!.show()
            return
        }
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_question)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.findViewById<IconicsImageView>(R.id.iiv_close_question).setOnClickListener(QuestionsDismissListener(dialog))
        // The question layout reuses the comment dialog's view ids (tv_comments_postCm,
        // tv_comments_comments, tv_sendCm, cl_loading, cl_success). postQuestion relies on those
        // ids.
        questionDialog = dialog
        getQuestions(true)
        val accentColor = ContextCompat.getColor(this, R.color.shadowLight)

        // The colours are swapped between the two tabs, as in the comments dialog.
        dialog.findViewById<TextView>(R.id.tv_comments_postCm).setOnClickListener(
                QuestionsTabClickListener(dialog, accentColor, white, this, showQuestions)
        )
        dialog.findViewById<TextView>(R.id.tv_comments_comments).setOnClickListener(
                QuestionsPostTabClickListener(dialog, white, accentColor, this, showQuestions)
        )

        // The initial tab is selected only after both tab listeners exist, so the click runs their
        // logic.
        if (showQuestions) {
            dialog.findViewById<TextView>(R.id.tv_comments_comments).performClick()
        } else {
            dialog.findViewById<TextView>(R.id.tv_comments_postCm).performClick()
        }
        dialog.findViewById<TextView>(R.id.tv_sendCm).setOnClickListener(
                QuestionSendClickListener(dialog, this, showQuestions)
        )
        dialog.show()
    }

    internal fun requestDiscount(num: String) {
        // Registers the given number for the discount. The result shows in the cached discount
        // dialog.
        ApiClient.client.requestDiscount("https://directory.example/service/register-discount/v-1/81093", num).enqueue(object : Callback<StatusModel> {
            override fun onResponse(call: Call<StatusModel>, response: Response<StatusModel>) {
                // The loading overlay is hidden for any HTTP response before the status is
                // checked.
                setGone(discountDialog!!.findViewById(R.id.cl_loading_dis))
                // On a non-2xx response the body is null
                val status = response.body()
                if (response.isSuccessful && status?.status == 0) {
                    setVisible(discountDialog!!.findViewById(R.id.cl_success_dis))
                } else {
                    // On a nonzero status or an error response, the server's own message (or the
                    // no-connection text) is shown and sending is enabled again.
                    Toast.makeText(this@MainActivity, status?.message ?: "عدم ارتباط با سرور", Toast.LENGTH_SHORT).show()
                    discountDialog?.findViewById<TextView>(R.id.tv_sendDis)?.isEnabled = true
                }
            }

            // On a transport failure the user can retry: sending is re-enabled and the overlay
            // hidden.
            override fun onFailure(call: Call<StatusModel>, t: Throwable) {
                Toast.makeText(this@MainActivity, "عدم ارتباط با سرور", Toast.LENGTH_SHORT).show()
                discountDialog?.findViewById<TextView>(R.id.tv_sendDis)?.isEnabled = true
                setGone(discountDialog!!.findViewById(R.id.cl_loading_dis))
            }
        })
    }
}
