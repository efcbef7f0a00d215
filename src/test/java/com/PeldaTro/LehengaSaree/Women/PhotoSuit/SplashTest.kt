/*
 * Checks that Splash counts its progress bar and label up to 100 percent and then opens
 * Promational. The counter runs on its own thread and posts each step to the main looper, which
 * the test pumps in a loop.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    @Test
    fun countsToHundredThenStartsPromational() {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // Shows that the manifest's MainApplication is the application in use.
        assertTrue(splash.application is MainApplication)
        val bar = splash.findViewById<ProgressBar>(R.id.pBar)
        val loadtext = splash.findViewById<TextView>(R.id.loadtext)
        val mainLooper = shadowOf(Looper.getMainLooper())

        // The counter thread really sleeps 50 x 100 ms; its updates are posted to the main looper.
        val deadline = System.currentTimeMillis() + 30_000
        // Up to 30 seconds of real time is allowed; the count itself needs about five.
        while (bar.progress < 100 && System.currentTimeMillis() < deadline) {
            mainLooper.idle()
            Thread.sleep(20)
        }
        assertEquals(100, bar.progress)
        assertEquals("100%", loadtext.text.toString())

        // Under Robolectric these sleeps also move the looper clock, so the 5 s timer may be due
        // already; idling 5 s more runs it in any case.
        mainLooper.idleFor(Duration.ofMillis(5_000))
        // component is null-safe here, so a start without a component fails the equality check
        // instead of throwing.
        assertEquals(Promational::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }
}
