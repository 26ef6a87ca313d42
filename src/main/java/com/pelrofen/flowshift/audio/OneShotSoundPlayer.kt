package com.pelrofen.flowshift.audio

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun rememberOneShotSoundPlayer(
    @RawRes soundResource: Int,
    volume: Float
): OneShotSoundPlayer {
    val context = LocalContext.current
    // Keyed on context, resource and volume, so changing any of them builds a new player instead
    // of reusing the old one.
    val player = remember(context, soundResource, volume) {
        OneShotSoundPlayer(context, soundResource, volume)
    }

    // Keyed on the player, so a replaced player is released too, not only the last one.
    DisposableEffect(player) {
        onDispose { player.release() }
    }

    return player
}

/**
 * Plays one raw sound from its beginning. A sound that can't be played completes at once, so a
 * caller waiting for the completion (to resume the music) is never left waiting.
 */
class OneShotSoundPlayer(
    context: Context,
    @RawRes private val soundResource: Int,
    private val volume: Float,
) {
    private val applicationContext = context.applicationContext
    private var player: MediaPlayer? = null

    fun play(onComplete: () -> Unit) {
        stop()
        val created = MediaPlayer.create(applicationContext, soundResource) ?: return onComplete()
        player = created
        created.setVolume(volume, volume)
        created.setOnCompletionListener {
            stop()
            onComplete()
        }
        created.start()
    }

    /**
     * Ends the sound early; its onComplete is not called.
     */
    fun stop() {
        player?.release()
        player = null
    }

    fun release() {
        stop()
    }
}
