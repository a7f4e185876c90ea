/*
 * Drives MainActivity under Robolectric. Each test gets a freshly set-up activity and advances the
 * main looper where the welcome screen must give way. It then taps views by id and reads the
 * intents the activity started from its shadow. assertOpensListing is shared with playNowTest,
 * which calls it for the finish dialog's rate button.
 */
package com.sybeto.coolmath

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Checks that a tap opens the store listing, and the same listing on the web when no app handles market:. */
fun assertOpensListing(activity: Activity, tap: () -> Unit) {
    val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sybeto.mathIsFun"))
    val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sybeto.mathIsFun"))
    val handler = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "handler"; name = "Handler" } }
    // With checking on, starting an intent that no registered activity resolves fails, so the
    // first tap can only succeed through the web address.
    shadowOf(activity.application).checkActivities(true)
    shadowOf(activity.packageManager).addResolveInfoForIntent(web, handler)
    tap()
    assertEquals(web.data, shadowOf(activity).nextStartedActivity.data)
    // The web entry stays registered, so this checks that the market: address wins when both
    // resolve.
    shadowOf(activity.packageManager).addResolveInfoForIntent(store, handler)
    tap()
    assertEquals(store.data, shadowOf(activity).nextStartedActivity.data)
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A new activity is built for each test, since JUnit makes a new instance for each; setup()
     * runs the activity through create, start and resume.
     */
    private val menu = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun tap(id: Int) = menu.findViewById<View>(id).performClick()

    /**
     * Runs the main looper's delayed tasks that fall due within four seconds of simulated time.
     */
    private fun showMenu() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

    @Test
    fun welcomeGivesWayToTheMenuOnTheFourthTick() {
        val ids = listOf(R.id.Wel, R.id.Play, R.id.rate_app_view, R.id.share_app_view)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE), ids.map { menu.findViewById<View>(it).visibility })
        showMenu()
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE), ids.map { menu.findViewById<View>(it).visibility })
    }

    @Test
    fun playOpensTheLevelMap() {
        showMenu()
        tap(R.id.Play)
        assertEquals(goToGame::class.java.name, shadowOf(menu).nextStartedActivity.component?.className)
    }

    @Test
    fun rateOpensTheStoreListing() = assertOpensListing(menu) { tap(R.id.rate_app_view) }

    @Test
    fun shareOffersTheAppNameAndText() {
        tap(R.id.share_app_view)
        // nextStartedActivity removes the intent it returns from the shadow's queue of started
        // intents.
        val chooser = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(menu.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(menu.getString(R.string.send_frind), send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
