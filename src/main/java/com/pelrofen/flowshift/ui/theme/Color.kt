/*
 * Defines the app's fixed dark palette as top-level Compose colors, which Theme.kt feeds into the
 * Material color scheme, and maps each game FlowColor to its on-screen color.
 */
package com.pelrofen.flowshift.ui.theme

import androidx.compose.ui.graphics.Color
import com.pelrofen.flowshift.game.model.FlowColor

val Night = Color(0xFF080B11)
val NightSoft = Color(0xFF0D121B)
val BoardSurface = Color(0xFF101824)
val CellSurface = Color(0xFF172231)
val CellSurfaceBright = Color(0xFF1C2A3B)
val OutlineSoft = Color(0xFF2A3A50)
val WallSurface = Color(0xFF252C35)
val WallLine = Color(0xFF46515F)
val TextPrimary = Color(0xFFF7F9FC)
val TextSecondary = Color(0xFF94A4BC)
val Coral = Color(0xFFFF6B78)
val Mint = Color(0xFF43E6B4)
val Gold = Color(0xFFFFD84D)
val TeleportBlue = Color(0xFF7D9CFF)

/**
 * The when has no else branch, so a new FlowColor constant will not compile until it gets a branch
 * here.
 */
fun FlowColor.toUiColor(): Color = when (this) {
    FlowColor.CORAL -> Coral
    FlowColor.MINT -> Mint
    FlowColor.GOLD -> Gold
}
