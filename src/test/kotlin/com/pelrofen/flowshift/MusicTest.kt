/*
 * This test checks that exactly one looping MediaPlayer plays the background track and follows the
 * menu's music switch. It also checks that the off state is saved to the settings repository. When
 * a level is won, the looping track pauses while a separate, non-looping win sound plays, and it
 * resumes once that sound ends.
 */
package com.pelrofen.flowshift

import android.media.MediaPlayer
import android.os.Looper
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithText
import com.pelrofen.flowshift.game.model.LevelCatalog
import com.pelrofen.flowshift.settings.SharedPreferencesSettingsRepository
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class MusicTest {
    /**
     * This list collects every MediaPlayer Robolectric creates, so the test can tell the looping
     * music apart from one-shot sounds.
     */
    private val players = mutableListOf<MediaPlayer>()

    @get:Rule(order = 0)
    val freshFactory = FreshViewModelFactory()

    /** Robolectric plays no media unless it is told each sound's length (here 300 ms). */
    @get:Rule(order = 1)
    val media = object : ExternalResource() {
        override fun before() {
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
            // The create listener records each new player in creation order, which later lets last
            // find the newest win sound.
            ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        }
    }

    @get:Rule(order = 2)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun musicPlaying(): Boolean {
        rule.waitForIdle()
        // waitForIdle lets the compose effects apply the switch first. single fails unless exactly
        // one looping player exists.
        return players.single { it.isLooping }.isPlaying
    }

    @Test
    fun musicLoopsFollowsItsSwitchAndPausesForTheWinSound() {
        assertTrue(musicPlaying())
        // The second toggleable node on the menu is the music switch; the first is the move limit.
        val musicSwitch = rule.onAllNodes(isToggleable())[1]
        musicSwitch.performClick()
        assertFalse(musicPlaying())
        assertFalse(SharedPreferencesSettingsRepository(rule.activity).load().musicEnabled)
        musicSwitch.performClick()
        assertTrue(musicPlaying())

        rule.startEasyGame()
        LevelCatalog.level(1).solutionMoves.forEach(rule::swipe)
        rule.onNodeWithText("Solved!").assertExists()
        assertFalse(musicPlaying())
        // The win sound is the most recently created player that does not loop.
        val winner = players.last { !it.isLooping }
        assertTrue(winner.isPlaying)
        // Advancing the main looper 400 ms passes the 300 ms sound length, so the win sound
        // completes before music is checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(musicPlaying())
        // Still exactly one looping player shows that resuming reused the existing player rather
        // than creating a new one.
        assertEquals(1, players.count { it.isLooping })
    }
}
