/*
 * Loads two short sounds into one SoundPool set up for game sonification and plays either one at a
 * fixed volume on request. rememberSoundEffects keeps one instance per Context across
 * recompositions and releases the pool when it leaves composition, while LocalSoundEffects lets
 * that instance be provided to descendants.
 */
package com.pelrofen.flowshift.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import com.pelrofen.flowshift.R

class SoundEffects(context: Context) {
    private val soundPool = SoundPool.Builder()
        .setMaxStreams(4)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()

    private val applicationContext = context.applicationContext
    private val clickSound = soundPool.load(applicationContext, R.raw.ui_click, 1)
    private val moveSound = soundPool.load(applicationContext, R.raw.block_move, 1)

    fun playClick() {
        // Both volumes apply to the left and right channels; loop 0 plays the sound once and rate
        // 1f keeps normal speed.
        soundPool.play(clickSound, CLICK_VOLUME, CLICK_VOLUME, 1, 0, 1f)
    }

    fun playMove() {
        soundPool.play(moveSound, MOVE_VOLUME, MOVE_VOLUME, 1, 0, 1f)
    }

    fun release() {
        soundPool.release()
    }

    private companion object {
        const val CLICK_VOLUME = 0.55f
        const val MOVE_VOLUME = 0.62f
    }
}

/**
 * Defaults to null, so readers without a provider must handle having no sounds.
 */
val LocalSoundEffects = staticCompositionLocalOf<SoundEffects?> { null }

@Composable
fun rememberSoundEffects(): SoundEffects {
    val context = LocalContext.current
    val effects = remember(context) { SoundEffects(context) }

    DisposableEffect(effects) {
        onDispose { effects.release() }
    }

    return effects
}
