/*
 * Declares private text styles and assigns them to seven Material 3 typography slots in
 * FlowTypography, which Theme.kt passes to MaterialTheme. Slots that are not assigned keep
 * Material's default styles.
 */
package com.pelrofen.flowshift.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Line height equals font size and letter spacing is negative, so the large display text sits
 * tightly packed.
 */
private val displayStyle = TextStyle(
    fontFamily = FontFamily.SansSerif,
    fontWeight = FontWeight.Black,
    fontSize = 48.sp,
    letterSpacing = (-1.5).sp,
    lineHeight = 48.sp,
)

private val headlineStyle = TextStyle(
    fontFamily = FontFamily.SansSerif,
    fontWeight = FontWeight.Bold,
    fontSize = 26.sp,
    letterSpacing = (-0.4).sp,
    lineHeight = 32.sp,
)

private val titleStyle = TextStyle(
    fontFamily = FontFamily.SansSerif,
    fontWeight = FontWeight.Bold,
    fontSize = 20.sp,
    lineHeight = 26.sp,
)

private val titleMediumStyle = TextStyle(
    fontFamily = FontFamily.SansSerif,
    fontWeight = FontWeight.SemiBold,
    fontSize = 16.sp,
    lineHeight = 22.sp,
)

/**
 * Body styles use the platform default family, while display, headline and title styles use
 * SansSerif.
 */
private val bodyStyle = TextStyle(
    fontFamily = FontFamily.Default,
    fontWeight = FontWeight.Normal,
    fontSize = 16.sp,
    letterSpacing = 0.1.sp,
    lineHeight = 23.sp,
)

private val bodyMediumStyle = TextStyle(
    fontFamily = FontFamily.Default,
    fontWeight = FontWeight.Normal,
    fontSize = 14.sp,
    letterSpacing = 0.1.sp,
    lineHeight = 20.sp,
)

/**
 * This is the smallest size here, offset by bold weight and the widest letter spacing of any
 * style.
 */
private val labelStyle = TextStyle(
    fontFamily = FontFamily.Default,
    fontWeight = FontWeight.Bold,
    fontSize = 11.sp,
    letterSpacing = 1.2.sp,
    lineHeight = 16.sp,
)

val FlowTypography = Typography(
    displayLarge = displayStyle,
    headlineMedium = headlineStyle,
    titleLarge = titleStyle,
    titleMedium = titleMediumStyle,
    bodyLarge = bodyStyle,
    bodyMedium = bodyMediumStyle,
    labelSmall = labelStyle,
)
