package com.pelrivia.app

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity

/**
 * Requests the place, its gallery and videos, and opens MainActivity once the place has loaded;
 * until then getData is called again every second, which is how App retries a failed load.
 */
class LauncherActivity : AppCompatActivity(), Runnable {

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getData()
        App.getGallery()
        App.getVideo()
        // The first check comes a second after the three requests start.
        handler.postDelayed(this, 1000)
    }

    override fun run() {
        // Only the place decides the start; gallery and videos are requested once and are not
        // awaited here.
        if (App.mainData == null) {
            App.getData()
            handler.postDelayed(this, 1000)
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
