package com.pelrivia.app

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import com.pelrivia.server.DirectoryServer
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Starts a fresh directory server stand-in, points the app at it and clears what App holds. */
internal fun startServer(): DirectoryServer {
    val server = DirectoryServer()
    System.setProperty("pelrivia.server", server.url)
    // Cleared so that later waits on these fields see this server's data rather than what an
    // earlier test left behind.
    App.mainData = null
    App.photoGalley = null
    App.videos = null
    return server
}

/** Points the app at a loopback server that gives every request this status and body while the block runs. */
internal fun withReplyServer(code: Int, body: String = "", block: () -> Unit) {
    // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
    val replies = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    replies.createContext("/") { exchange ->
        val bytes = body.toByteArray()
        // A length of -1 sends no body. A length of 0 would mean a chunked body of any length.
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
    replies.start()
    System.setProperty("pelrivia.server", "http://127.0.0.1:${replies.address.port}")
    try {
        block()
    } finally {
        replies.stop(0)
    }
}

/** Each test gets a fresh server stand-in, stopped after it. */
abstract class ServerTest {

    lateinit var server: DirectoryServer

    @Before
    fun startServerStandIn() {
        server = startServer()
    }

    @After
    fun stopServerStandIn() = server.stop()
}

/** Runs the main looper, its clock moving, until the condition holds; fails after ten seconds. */
internal fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "condition not met in time" }
        // idleFor runs the paused main looper and moves its clock 50 ms forward, so posted and
        // delayed tasks run. The sleep gives the server and network threads time to answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}

internal fun loadPlace() {
    App.getData()
    waitUntil { App.mainData != null }
}

/** Starts the app from its launcher and builds the place screen from the intent it sends. */
internal fun launch(): MainActivity {
    Robolectric.buildActivity(LauncherActivity::class.java).setup()
    // The launcher may start MainActivity during setup or only once data arrives, so the intent is
    // looked for now and again on every turn.
    var intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    waitUntil {
        intent = intent ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        intent != null && App.photoGalley != null && App.videos != null
    }
    assertEquals(MainActivity::class.java.name, intent!!.component!!.className)
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    // isShown also checks the ancestors. Both loaders gone means the screen's content requests
    // have finished.
    waitUntil { !activity.findViewById<View>(R.id.anim_loading_cms).isShown && !activity.findViewById<View>(R.id.anim_loading_questions).isShown }
    return activity
}

internal fun Activity.click(id: Int) = findViewById<View>(id).performClick()

internal fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

internal fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

/**
 * Removes the intent it returns, and gives null once none are left.
 */
internal fun nextStarted() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/**
 * Checks the view's own visibility only, unlike isShown, which also looks at its parents.
 */
internal fun shown(view: View) = view.visibility == View.VISIBLE
