/*
 * Drives the app under Robolectric from its launcher intent through the promo list, the main
 * screen and the wallpaper grid, then through the suit editor chain, printing each screen it
 * reaches. Both local HTTP backends start first. A lifecycle callback registered on the
 * application then points each screen's endpoint at them as that screen is created. open builds
 * the activity named by an intent, next takes the following started intent from the current
 * screen, and waitFor advances the main looper until a condition holds or its rounds run out.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.PromoServer
import backend.WallpaperServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README's start command: launches the app as the launcher would, with both backend stand-ins
 * running and the app's settings pointed at them, and prints the screens that the flow reaches.
 * Not part of the test suite (surefire excludes it); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        // PromoServer.start returns only the base address, so the endpoint path is appended here,
        // and the same full URL goes to both Promational and Home.
        val promo = PromoServer.start() + "/Promo/get_appimages.php"
        val walls = WallpaperServer.start()
        val app = RuntimeEnvironment.getApplication()
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Pre-created runs before the activity's onCreate, so the url field is already set
            // when onCreate runs.
            override fun onActivityPreCreated(activity: Activity, state: Bundle?) {
                if (activity is Promational) activity.url = promo
                if (activity is Home) activity.url = promo
            }
            // Splash writes its own baseUrl; point it at the stand-in right after.
            override fun onActivityPostCreated(activity: Activity, state: Bundle?) {
                if (activity is Splash) SharedPref(activity).baseUrl = walls
            }
            override fun onActivityCreated(activity: Activity, state: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })

        // The launch intent names whichever activity the manifest marks as launcher; !! stops the
        // run at once if the package has none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var screen = open(launch)
        screen = next(screen)
        // A false result here is only reported in the printed line, not treated as a failure.
        val apps = waitFor { (screen.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount ?: 0) > 0 }
        println("Promational lists ${screen.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount ?: 0} apps" + if (apps) "" else " (none arrived)")
        screen.findViewById<View>(R.id.exit).performClick()
        screen = next(screen)
        val main = screen
        main.findViewById<View>(R.id.wall).performClick()
        screen = next(main)
        // The wallpaper grid is not looked up by id: every RecyclerView under the decor view is
        // collected and their counts summed, recomputed on each call so the wait sees new rows.
        val grid = { recyclers(screen.window.decorView).sumOf { it.adapter?.itemCount ?: 0 } }
        waitFor { grid() > 0 }
        println("Wall lists ${grid()} wallpapers")

        // back on MainActivity: a suit, then on through the editor to Share and the collage picker
        recyclers(main.window.decorView).first().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // next is asked of main, not of the Wall screen, because the suit tap starts its intent
        // from MainActivity.
        screen = next(main)
        // Each button is clicked on the screen the previous step opened, so the list's order must
        // follow the chain of screens; an id missing from a screen gives null from findViewById
        // and the click throws.
        for (button in listOf(R.id.next, R.id.save, R.id.colg)) {
            screen.findViewById<View>(button).performClick()
            screen = next(screen)
        }
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup drives the activity through create, start and resume, so the lifecycle callbacks
        // above have already run when it is returned.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        println("reached: ${type.simpleName}")
        return activity
    }

    private fun next(from: Activity): Activity {
        var intent: Intent? = null
        // permission requests are started too; the next screen is the next intent naming one of ours
        waitFor { generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component != null }.also { intent = it } != null }
        return open(intent ?: error("${from.javaClass.simpleName} started no screen"))
    }

    private fun waitFor(done: () -> Boolean): Boolean {
        // Worked bound: 300 rounds of 100 ms looper time and 50 ms real sleep allow 30 s of
        // simulated time and about 15 s of real waiting before false is returned; the real sleep
        // gives background threads time to answer.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /**
     * Depth-first walk returning every RecyclerView in layout order without descending into one;
     * any other leaf view gives an empty list, so first() above is the earliest grid in the tree.
     */
    private fun recyclers(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { recyclers(view.getChildAt(it)) }
        else -> emptyList()
    }
}
