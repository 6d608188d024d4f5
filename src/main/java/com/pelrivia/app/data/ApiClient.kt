/*
 * Creates the ApiService lazily on first use of client, so App.cacheDir must be ready by then.
 * Each request passes one interceptor that can redirect it to another server and forces cached
 * answers when App.hasNetwork is false. A 10 MiB disk cache in the http folder backs those
 * answers. Callbacks are posted to the main thread, and the coroutine adapter lets calls return
 * Deferred.
 */
package com.pelrivia.app.data

import android.os.Handler
import android.os.Looper
import com.pelrivia.app.App
import java.io.File
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit service of the app. Setting the system property "pelrivia.server" (for example
 * http://127.0.0.1:8080) sends every request to that server, path and query kept.
 */
object ApiClient {

    private const val BASE_URL = "https://directory.example/service/special-ad/v-1/"

    val client: ApiService by lazy {
        val http = OkHttpClient.Builder()
                .cache(Cache(File(App.cacheDir, "http"), 10L * 1024 * 1024))
                .addInterceptor { chain ->
                    val request = chain.request().newBuilder()
                    System.getProperty("pelrivia.server")?.let {
                        val server = HttpUrl.get(it)
                        request.url(chain.request().url().newBuilder()
                                .scheme(server.scheme()).host(server.host()).port(server.port()).build())
                    }
                    // Without a network the answer comes from the cache
                    if (!App.hasNetwork()) request.cacheControl(CacheControl.FORCE_CACHE)
                    chain.proceed(request.build())
                }
                .build()
        val main = Handler(Looper.getMainLooper())
        Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(http)
                .callbackExecutor { main.post(it) }
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .create(ApiService::class.java)
    }
}
