/*
 * Declares the Retrofit endpoints that ApiClient builds. None has a fixed path, so every caller
 * passes its URL through @Url. The place, gallery and video loads return Deferred values for
 * coroutines, and the other calls return plain Calls. The form posts send their arguments as
 * url-encoded fields under the quoted names, while postRates sends its JsonObject as a JSON body.
 */
package com.pelrivia.app.data

import com.pelrivia.app.data.model.CommentsModel
import com.pelrivia.app.data.model.MainDataModel
import com.pelrivia.app.data.model.PostCommentModel
import com.pelrivia.app.data.model.StatusModel
import com.pelrivia.app.data.model.VideoItemModel
import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The directory's web service. Every call takes its full address, or one relative to the base URL.
 */
interface ApiService {

    @GET
    fun getSpecialAd(@Url url: String): Deferred<MainDataModel>

    @GET
    fun getPhotoGallery(@Url url: String): Deferred<List<String>>

    @GET
    fun getVideos(@Url url: String): Deferred<List<VideoItemModel>>

    @GET
    fun getComments(@Url url: String): Call<List<CommentsModel>>

    @GET
    fun getQuestions(@Url url: String): Call<List<CommentsModel>>

    @FormUrlEncoded
    @POST
    fun postComment(@Url url: String, @Field("msg") msg: String, @Field("name") name: String, @Field("num") num: String): Call<PostCommentModel>

    @FormUrlEncoded
    @POST
    fun requestReserve(@Url url: String, @Field("mobile") mobile: String, @Field("name") name: String,
                       @Field("reserveDate") reserveDate: String, @Field("reserveType") reserveType: Int): Call<PostCommentModel>

    @POST
    fun postRates(@Url url: String, @Body json: JsonObject): Call<Any>

    @FormUrlEncoded
    @POST
    fun requestDiscount(@Url url: String, @Field("num") num: String): Call<StatusModel>
}
