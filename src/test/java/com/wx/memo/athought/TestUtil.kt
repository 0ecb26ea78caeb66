package com.wx.memo.athought

import android.os.Looper
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until read gives a value: Room works on its own threads and hands results
 * back to the main thread.
 */
fun <T> awaitValue(read: () -> T?): T {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        read()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("no value came")
}

/**
 * Robolectric makes a new Application for each test while Koin's context lives on in the JVM, so
 * each test class stops it after each test for the next start.
 */
abstract class AppTest {
    @After
    fun stopApp() = stopKoin()
}
