package com.pelrivia.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.pelrivia.app.adapter.PhotoViewerAdapter

/**
 * Shows the "images" it is given one page each, opening at "pos"; a swipe moves between them.
 */
class PhotoViewerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_viewer)
        val pager = findViewById<ViewPager2>(R.id.vp_photos)
        // Without "images" the pager is empty rather than failing.
        pager.adapter = PhotoViewerAdapter(intent.getStringArrayListExtra("images") ?: arrayListOf())
        // false jumps straight to "pos" without scrolling through the pages before it.
        pager.setCurrentItem(intent.getIntExtra("pos", 0), false)
    }
}
