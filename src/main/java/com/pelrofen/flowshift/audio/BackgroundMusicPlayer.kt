package com.pelrofen.flowshift.audio

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.pelrofen.flowshift.R

/**
 * Loops the background track while music is enabled and not suspended; pausing keeps the
 * position, so the track resumes where it stopped.
 */
class BackgroundMusicPlayer(context: Context) {
    private val applicationContext = context.applicationContext
    private var player: MediaPlayer? = null
    private var enabled = false
    private var suspended = false

    internal fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        update()
    }

    fun setSuspended(suspended: Boolean) {
        this.suspended = suspended
        update()
    }

    private fun update() {
        if (enabled && !suspended) {
            val current = player
                ?: MediaPlayer.create(applicationContext, R.raw.backtrack)?.also {
                    it.isLooping = true
                    it.setVolume(MUSIC_VOLUME, MUSIC_VOLUME)
                    player = it
                }
                ?: return
            if (!current.isPlaying) current.start()
        } else if (player?.isPlaying == true) {
            player?.pause()
        }
    }

    fun release() {
        player?.release()
        player = null
    }

    private companion object {
        const val MUSIC_VOLUME = 0.45f
    }
}

@Composable
fun rememberBackgroundMusicPlayer(enabled: Boolean): BackgroundMusicPlayer {
    val context = LocalContext.current
    val player = remember(context) { BackgroundMusicPlayer(context) }

    // Keyed on enabled, so the menu switch starts or pauses the music without a new player.
    LaunchedEffect(player, enabled) {
        player.setEnabled(enabled)
    }

    DisposableEffect(player) {
        onDispose { player.release() }
    }

    return player
}
