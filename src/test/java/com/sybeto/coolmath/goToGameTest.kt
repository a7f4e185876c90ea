/*
 * Checks the level map, goToGame, against progress written to shared preferences the way saveLevel
 * does. Level buttons are read back by the drawable resource their backgrounds were made from.
 * These are compared with the colouring expected for a saved level, and clicks are matched to the
 * playNow intents they start.
 */
package com.sybeto.coolmath

import android.content.Context
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Saves progress the way playNow does. */
fun saveLevel(level: Int) = RuntimeEnvironment.getApplication().getSharedPreferences("userLevel", Context.MODE_PRIVATE)
    .edit().putInt("levelNow", level).commit()

@RunWith(RobolectricTestRunner::class)
class goToGameTest {
    private val levels = listOf(R.id.L_1, R.id.L_2, R.id.L_3, R.id.L_4, R.id.L_5, R.id.L_6, R.id.L_7, R.id.L_8, R.id.L_9, R.id.L_10)

    // A missing background counts as 0, like a locked level in expected.
    private fun backgrounds(map: goToGame) = levels.map { map.findViewById<TextView>(it).background?.let { shadowOf(it).createdFromResId } ?: 0 }

    // For level 3 this gives two finished backgrounds, the current one, then seven zeros.
    private fun expected(level: Int) = (1..10).map {
        when {
            it == level -> R.drawable.background_level_now
            it < level -> R.drawable.background_level_on_finish
            else -> 0
        }
    }

    @Test
    fun levelsAreColouredFromSavedProgressAndAgainOnResume() {
        saveLevel(3)
        val controller = Robolectric.buildActivity(goToGame::class.java).setup()
        assertEquals(expected(3), backgrounds(controller.get()))
        // Saving between pause and resume shows that the map recolours on resume, not only when it
        // is created.
        controller.pause()
        saveLevel(5)
        controller.resume()
        assertEquals(expected(5), backgrounds(controller.get()))
    }

    @Test
    fun unlockedLevelsOpenTheQuizAndLockedOnesNothing() {
        saveLevel(3)
        val map = Robolectric.buildActivity(goToGame::class.java).setup().get()
        for (level in listOf(2, 3)) {
            map.findViewById<TextView>(levels[level - 1]).performClick()
            val started = shadowOf(map).nextStartedActivity
            assertEquals(playNow::class.java.name, started.component?.className)
            assertEquals(level, started.getIntExtra("user_level", -1))
        }
        // Level 4 lies past the saved 3, so its click must start nothing.
        map.findViewById<TextView>(R.id.L_4).performClick()
        assertNull(shadowOf(map).nextStartedActivity)
    }
}
