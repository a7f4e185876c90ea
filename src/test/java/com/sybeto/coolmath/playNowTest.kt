/*
 * Plays the quiz activity playNow at chosen levels. play saves progress and launches the quiz with
 * a picked level, and answer types digits on the keypad and submits them. The tests read the
 * level, puzzle and typed text back from the screen or from saved preferences. Because controller
 * is only set by play or by direct assignment, quiz and every helper that reads views must come
 * after it. Where a test does not fix the puzzle's numbers, the answer is computed from numbers().
 */
package com.sybeto.coolmath

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class playNowTest {
    /**
     * Ordered so that a digit's value is its index, which answer relies on.
     */
    private val keys = listOf(R.id.zero, R.id.one, R.id.tow, R.id.threa, R.id.four, R.id.five, R.id.sex, R.id.sven, R.id.eight, R.id.nine)
    private lateinit var controller: ActivityController<playNow>
    private val quiz get() = controller.get()

    /**
     * Gives every media source default info, so the shadow media player can play key sounds
     * instead of failing on an unknown source.
     */
    @Before
    fun playableKeySound() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }

    /** Opens the quiz at a picked level, as goToGame does, with progress saved up to a level. */
    private fun play(saved: Int, pick: Int) {
        saveLevel(saved)
        val intent = Intent(RuntimeEnvironment.getApplication(), playNow::class.java).putExtra("user_level", pick)
        controller = Robolectric.buildActivity(playNow::class.java, intent).setup()
    }

    private fun tap(id: Int) = quiz.findViewById<View>(id).performClick()

    private fun text(id: Int) = quiz.findViewById<TextView>(id).text.toString()

    /**
     * Returns all runs of digits in the puzzle, in order; "4\n9\n16\n?" gives [4, 9, 16].
     */
    private fun numbers() = Regex("\\d+").findAll(text(R.id.show1)).map { it.value.toInt() }.toList()

    /**
     * An empty string taps only the submit key, joab.
     */
    private fun answer(digits: String) {
        digits.forEach { tap(keys[it - '0']) }
        tap(R.id.joab)
    }

    /**
     * Reads 1 when nothing has been saved.
     */
    private fun savedLevel() = quiz.getSharedPreferences("userLevel", Context.MODE_PRIVATE).getInt("levelNow", 1)

    @Test
    fun keysTypeTheAnswerAndARightOneMovesOn() {
        play(2, 2)
        assertEquals("2", text(R.id.showLevel))
        // These are the squares of 2, 3 and 4, so 25 is the answer.
        assertEquals("4\n9\n16\n?", text(R.id.show1))
        keys.forEach { tap(it) }
        assertEquals("0123456789", text(R.id.showNumbers))
        tap(R.id.Del)
        assertEquals("012345678", text(R.id.showNumbers))
        // Submits 012345678, a wrong answer, before the right one.
        tap(R.id.joab)
        answer("25")
        assertEquals("3", text(R.id.showLevel))
        assertTrue(text(R.id.show1).startsWith("a + a + a ="))
    }

    @Test
    fun eachKeySoundIsReleasedOnceItHasPlayed() {
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        play(1, 1)
        tap(R.id.one)
        tap(R.id.tow)
        // Simulated time in which both key sounds play out and are released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(ShadowMediaPlayer.State.END, ShadowMediaPlayer.State.END), players.map { it.state })
    }

    @Test
    fun wrongEmptyAndOutOfRangeAnswersChangeNothing() {
        play(3, 3)
        val puzzle = text(R.id.show1)
        answer("0")
        answer("")
        assertNull(ShadowToast.getLatestToast())
        // One past Int.MAX_VALUE, so it cannot be read as an Int; unlike the wrong and empty
        // answers, it brings a toast.
        answer("2147483648")
        assertNotNull(ShadowToast.getLatestToast())
        assertEquals("3", text(R.id.showLevel))
        assertEquals(puzzle, text(R.id.show1))
    }

    @Test
    fun progressIsSavedOnLeavingButNeverLowered() {
        play(2, 2)
        answer("25")
        controller.pause()
        assertEquals(3, savedLevel())
        // Replays an easier level: progress is 3, but level 1 is picked.
        play(3, 1)
        val (factor, product) = numbers()
        answer("${product / factor}")
        assertEquals("2", text(R.id.showLevel))
        controller.pause()
        assertEquals(3, savedLevel())
        // Without a user_level extra, the quiz opens at the saved level.
        controller = Robolectric.buildActivity(playNow::class.java).setup()
        assertEquals("3", text(R.id.showLevel))
        controller.pause()
        assertEquals(3, savedLevel())
    }

    private fun finish(): AlertDialog {
        play(9, 9)
        answer("7")
        val (r1, r2, r3) = numbers()
        // Level ten's answer is r1 + r2 * r3 with multiplication first; for example, 2, 3 and 4
        // give 14.
        answer("${r1 + r2 * r3}")
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun rightAnswerAtLevelTenSavesItAndLeaveClosesTheFinishDialog() {
        val dialog = finish()
        assertTrue(dialog.isShowing)
        assertEquals(10, savedLevel())
        dialog.findViewById<View>(R.id.leave).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun finishDialogRatesTheAppAndCloses() {
        val dialog = finish()
        assertOpensListing(quiz) { dialog.findViewById<View>(R.id.rate_this_app).performClick() }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun hintShowsTheLevelOnScreenAlsoAfterAnEarlierHint() {
        play(3, 2)
        tap(R.id.video_view)
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.ok_).performClick()
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        answer("25")
        val (sum) = numbers()
        tap(R.id.video_view)
        val hint = ShadowAlertDialog.getLatestAlertDialog()
        // Integer division comes first: a sum of 30 gives 20.
        assertEquals("a + a =${sum / 3 * 2}", hint.findViewById<TextView>(R.id.show_answare).text.toString())
    }
}
