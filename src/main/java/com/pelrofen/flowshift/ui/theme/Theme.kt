/*
 * Builds the dark Material 3 theme from the palette in Color.kt, the corner shapes below and
 * FlowTypography from Type.kt. FlowShiftTheme wraps content so MaterialTheme lookups inside it
 * resolve to these values.
 */
package com.pelrofen.flowshift.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Only the roles named here are set. Every other role keeps darkColorScheme's default.
 */
private val FlowColorScheme = darkColorScheme(
    primary = Mint,
    onPrimary = Night,
    secondary = Coral,
    onSecondary = Night,
    tertiary = Gold,
    onTertiary = Night,
    background = Night,
    onBackground = TextPrimary,
    surface = BoardSurface,
    onSurface = TextPrimary,
    surfaceVariant = CellSurface,
    onSurfaceVariant = TextSecondary,
    outline = OutlineSoft,
)

/**
 * Sizes not given here, such as extraSmall and extraLarge, keep Material's default shapes.
 */
private val FlowShapes = Shapes(
    small = RoundedCornerShape(14.dp),
    medium = RoundedCornerShape(22.dp),
    large = RoundedCornerShape(30.dp),
)

@Composable
fun FlowShiftTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = FlowColorScheme,
        shapes = FlowShapes,
        typography = FlowTypography,
        content = content,
    )
}
