package com.aldeto.app

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aldeto.server.QuizServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.UUID

/** Runs the app under Robolectric against one replacement server on 127.0.0.1, shared by every test. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    companion object {
        /**
         * Started once per JVM on first use; the properties send the app's API and WeChat calls to
         * it.
         */
        val server: QuizServer by lazy {
            QuizServer.start(Integer.getInteger("quiz.server.port", 8089)).also {
                System.setProperty("quiz.api.url", it.baseUrl())
                System.setProperty("wx.api.url", it.baseUrl())
            }
        }
    }

    @Before
    fun startServer() {
        // Tests shift the server clock; resetting makes each test start at real time.
        server.clockOffsetMillis = 0
    }

    /** A fresh WeChat user on the server, stored as the app's signed-in user (what WeChat login leaves behind). */
    fun wxUser(): QuizServer.User {
        // A random openId, so users left by earlier tests never collide.
        val user = server.user("oJa" + UUID.randomUUID().toString().take(12))
        user.isNew = 3
        // The same prefs the app reads at start, so screens open as a signed-in WeChat user.
        RuntimeEnvironment.getApplication().getSharedPreferences("aldeto_prefs", Context.MODE_PRIVATE).edit()
            .putString("openId", user.openId).putBoolean("isWxLogin", true).putBoolean("isVisitorLogin", true).apply()
        return user
    }

    /** Lets the main looper and the clock run until [done] holds: requests go to real threads and come back here. */
    fun idleUntil(timeoutMillis: Long = 15000, done: () -> Boolean) {
        // Bounded by wall time, because idleFor only moves the looper's virtual clock.
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Advance virtual time for timers, then sleep so the io threads can finish and post
            // back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /** Lets the main looper, the clock and the requests run for a while. */
    fun runFor(millis: Long) {
        // Rounds down: 120 ms runs two 50 ms steps.
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /** Runs [leave] while the server holds every request, then lets their replies come back: none of them may fail. */
    fun leaveWhileWaiting(leave: () -> Unit) {
        val failures = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // Gathers anything thrown on this thread while replies run, so a crash in a closed screen
        // fails the check below.
        thread.setUncaughtExceptionHandler { _, e -> failures.add(e) }
        try {
            // While this lock is held, the server holds every request, so each reply arrives only
            // after leave() returns.
            synchronized(server) { leave() }
            runFor(1000)
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), failures)
    }

    /** All the text a view shows, its children's joined by "|". */
    fun texts(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString("|") { texts(view.getChildAt(it)) }
        else -> ""
    }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The dialog on screen that shows the string [textId], if any. */
    fun dialogShowing(textId: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull {
        // Matches by the text on screen, whatever the layout; the last dialog shown wins.
        it.isShowing && texts(it.window!!.decorView).contains(RuntimeEnvironment.getApplication().getString(textId))
    }

    fun waitDialog(textId: Int): Dialog {
        idleUntil { dialogShowing(textId) != null }
        return dialogShowing(textId)!!
    }

    /** Starts the activity the app asked for last, as the system would. */
    fun <T : Activity> next(type: Class<T>): T {
        // Takes the intent off the queue, so each call checks the next started activity in order.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // setup runs create, start and resume, as a real launch does.
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
