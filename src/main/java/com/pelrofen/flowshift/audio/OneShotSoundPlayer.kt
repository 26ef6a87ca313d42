package com.pelrofen.flowshift.audio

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
