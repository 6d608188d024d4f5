/*
 * Application subclass that keeps a static reference to itself, so companion functions can reach
 * the application context and cache three pieces of remote content in companion fields: main data,
 * a photo gallery and a video list. Each loader launches a coroutine on GlobalScope and skips the
 * request when its field is already set. It stores the result on success or null on failure, so a
 * failed load is retried on the next call. The suspend wrappers turn any exception from the API
 * call into WebServiceResult.Error.
 */
package com.pelrivia.app

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import com.pelrivia.app.data.ApiClient
import com.pelrivia.app.data.WebServiceResult
import com.pelrivia.app.data.model.MainDataModel
import com.pelrivia.app.data.model.VideoItemModel
import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.mikepenz.iconics.Iconics
import io.paperdb.Paper
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class App : Application() {

    init {
        // Assigned in the constructor; the context getter dereferences it with !!, so using the
        // context before the App object exists throws a NullPointerException.
        instance = this
    }

    companion object {


        private var instance: App? = null

        /**
         * Written from background coroutines; null means not loaded yet or the last load failed,
         * so readers must handle null.
         */
        var mainData: MainDataModel? = null
        var photoGalley: List<String>? = null
        var videos: List<VideoItemModel>? = null

        private val context: Context
            get() = instance!!.applicationContext


        /**
         * Returns false both when the service lookup yields null and when there is no active
         * network.
         */
        fun hasNetwork(): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return connectivityManager?.activeNetworkInfo != null
        }

        val cacheDir: File
            get() = context.cacheDir

        fun getData() {
            GlobalScope.launch {
                // Returns at once when data is already cached, so repeated calls cost nothing once
                // a load has succeeded.
                if (mainData != null)
                    return@launch

                when (val result = getDataFromService("81093")) {
                    is WebServiceResult.Success -> {
                        mainData = result.data
                    }
                    is WebServiceResult.Error -> {
                        mainData = null
                    }
                }
            }
        }

        fun getGallery() {
            GlobalScope.launch {
                if (photoGalley != null)
                    return@launch

                when (val result = getGalleryFromService("https://news-site.example/service/photo-gallery/81093/v-2")) {
                    is WebServiceResult.Success -> {
                        photoGalley = result.data
                    }
                    is WebServiceResult.Error -> {
                        photoGalley = null
                    }
                }
            }
        }

        fun getVideo(){
            GlobalScope.launch {
                if (videos != null)
                    return@launch

                when (val result = getVideosFromService("https://news-site.example/service/get-videos/v-1/81093")) {
                    is WebServiceResult.Success -> {
                        // Newest videos first: the list is reversed in place
                        (result.data as ArrayList<*>).reverse()
                        // The stored list is the reversed one, so [a, b, c] from the service is
                        // kept as [c, b, a].
                        videos = result.data
                    }
                    is WebServiceResult.Error -> {
                        videos = null
                    }
                }
            }
        }

        /**
         * Awaits the API call's deferred result. Any Exception, including network or parsing
         * errors, is returned as Error rather than thrown to the loader.
         */
        suspend fun getDataFromService(url: String): WebServiceResult<MainDataModel> {
            try {
                return WebServiceResult.Success(
                    ApiClient.client.getSpecialAd(url).await()
                )
            } catch (e: Exception) {
                return WebServiceResult.Error(e)
            }

        }

        suspend fun getGalleryFromService(url: String): WebServiceResult<List<String>> {
            try {
                return WebServiceResult.Success(ApiClient.client.getPhotoGallery(url).await())
            } catch (e: Exception) {
                return WebServiceResult.Error(e)
            }

        }
        suspend fun getVideosFromService(url: String): WebServiceResult<List<VideoItemModel>> {
            try {
                return WebServiceResult.Success(ApiClient.client.getVideos(url).await())
            } catch (e: Exception) {
                return WebServiceResult.Error(e)
            }

        }

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext so the base context exists when the secondary dex
        // files are loaded.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Paper storage must be initialised here before any code reads or writes through Paper.
        Paper.init(this)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Registering the font at startup lets icon references to GoogleMaterial resolve anywhere
        // in the app.
        Iconics.registerFont(GoogleMaterial())
    }
}
