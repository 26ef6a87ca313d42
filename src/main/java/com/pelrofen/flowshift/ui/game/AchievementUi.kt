/*
 * Turns achievement data into display pieces. AchievementBadge draws a circular badge:
 * achievementAccent gives its fill, border and glyph colour, and achievementGlyph gives its
 * symbol, both keyed on the achievement's icon. achievementTitle and achievementDescription look
 * up localized strings keyed on the achievement's id instead. The icon mappings are exhaustive
 * when expressions with no else branch, so a new AchievementIcon constant stops compilation until
 * both get a branch. The id mappings are string matches with an else fallback, so an unlisted id
 * still compiles and shows fallback text.
 */
package com.pelrofen.flowshift.ui.game

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelrofen.flowshift.R
import com.pelrofen.flowshift.progress.AchievementDefinition
import com.pelrofen.flowshift.progress.AchievementIcon
import com.pelrofen.flowshift.ui.theme.Coral
import com.pelrofen.flowshift.ui.theme.Gold
import com.pelrofen.flowshift.ui.theme.Mint
import com.pelrofen.flowshift.ui.theme.TeleportBlue
import com.pelrofen.flowshift.ui.theme.TextSecondary
import com.pelrofen.flowshift.ui.theme.WallLine

/**
 * For the circle, unlocking only raises the alpha of the same accent: the fill goes from 0.05 to
 * 0.15 and the border from 0.16 to 0.55. For example, a STAR badge uses Gold at 0.15 fill and 0.55
 * border when unlocked. badgeSize and glyphSize are separate parameters, defaulting to 44.dp and
 * 18.sp, so changing one does not scale the other.
 */
@Composable
fun AchievementBadge(
    achievement: AchievementDefinition,
    unlocked: Boolean,
    modifier: Modifier = Modifier,
    badgeSize: Dp = 44.dp,
    glyphSize: TextUnit = 18.sp,
) {
    val accent = achievementAccent(achievement.icon)
    // The order matters: clip comes before background, so the fill is painted as a circle rather
    // than a square, and the clip also trims the glyph to the circle. The border takes its own
    // CircleShape, 1.dp wide, and is drawn after the fill.
    Box(
        modifier = modifier
            .size(badgeSize)
            .clip(CircleShape)
            .background(accent.copy(alpha = if (unlocked) 0.15f else 0.05f))
            .border(1.dp, accent.copy(alpha = if (unlocked) 0.55f else 0.16f), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // A locked glyph drops the accent for TextSecondary at 0.45 alpha, so only unlocked badges
        // show colour.
        Text(
            text = achievementGlyph(achievement.icon),
            color = if (unlocked) accent else TextSecondary.copy(alpha = 0.45f),
            fontSize = glyphSize,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Matches on the exact id string, so the ids here must equal those set in AchievementDefinition.
 * An id with no branch, such as a misspelt one, resolves to R.string.game_title instead of
 * failing. It is composable because stringResource reads resources through the current
 * composition.
 */
@Composable
fun achievementTitle(achievement: AchievementDefinition): String = stringResource(
    when (achievement.id) {
        "first_flow" -> R.string.ach_first_flow_title
        "first_stars" -> R.string.ach_first_stars_title
        "clean_start" -> R.string.ach_clean_start_title
        "five_flows" -> R.string.ach_five_flows_title
        "wall_five" -> R.string.ach_wall_five_title
        "lock_five" -> R.string.ach_lock_five_title
        "star_collector" -> R.string.ach_star_collector_title
        "all_flows" -> R.string.ach_all_flows_title
        "all_difficulties" -> R.string.ach_all_difficulties_title
        "teleport_five" -> R.string.ach_teleport_five_title
        "chameleon_five" -> R.string.ach_chameleon_five_title
        "double_five" -> R.string.ach_double_five_title
        "mechanic_explorer" -> R.string.ach_mechanic_explorer_title
        "three_star_ten" -> R.string.ach_three_star_ten_title
        "clean_master" -> R.string.ach_clean_master_title
        "twenty_flows" -> R.string.ach_twenty_flows_title
        "fifty_flows" -> R.string.ach_fifty_flows_title
        "expert_ten" -> R.string.ach_expert_ten_title
        "constellation" -> R.string.ach_constellation_title
        else -> R.string.game_title
    },
)

/**
 * Keeps the same id list as achievementTitle. An id added to only one of the two gets a proper
 * title with the R.string.game_subtitle fallback as its description, or the reverse.
 */
@Composable
fun achievementDescription(achievement: AchievementDefinition): String = stringResource(
    when (achievement.id) {
        "first_flow" -> R.string.ach_first_flow_description
        "first_stars" -> R.string.ach_first_stars_description
        "clean_start" -> R.string.ach_clean_start_description
        "five_flows" -> R.string.ach_five_flows_description
        "wall_five" -> R.string.ach_wall_five_description
        "lock_five" -> R.string.ach_lock_five_description
        "star_collector" -> R.string.ach_star_collector_description
        "all_flows" -> R.string.ach_all_flows_description
        "all_difficulties" -> R.string.ach_all_difficulties_description
        "teleport_five" -> R.string.ach_teleport_five_description
        "chameleon_five" -> R.string.ach_chameleon_five_description
        "double_five" -> R.string.ach_double_five_description
        "mechanic_explorer" -> R.string.ach_mechanic_explorer_description
        "three_star_ten" -> R.string.ach_three_star_ten_description
        "clean_master" -> R.string.ach_clean_master_description
        "twenty_flows" -> R.string.ach_twenty_flows_description
        "fifty_flows" -> R.string.ach_fifty_flows_description
        "expert_ten" -> R.string.ach_expert_ten_description
        "constellation" -> R.string.ach_constellation_description
        else -> R.string.game_subtitle
    },
)

/**
 * Returns one symbol character per icon, which AchievementBadge shows as bold Text. It is private,
 * and within this file only AchievementBadge calls it.
 */
private fun achievementGlyph(icon: AchievementIcon): String = when (icon) {
    AchievementIcon.FLOW -> "≈"
    AchievementIcon.STAR -> "★"
    AchievementIcon.CLEAN -> "✓"
    AchievementIcon.WALL -> "#"
    AchievementIcon.LOCK -> "▣"
    AchievementIcon.CHAMELEON -> "◐"
    AchievementIcon.DOUBLE -> "◎"
    AchievementIcon.TELEPORT -> "↯"
    AchievementIcon.TROPHY -> "♛"
    AchievementIcon.EXPERT -> "✦"
    AchievementIcon.COMPASS -> "✧"
}

/**
 * Not composable, so it can be called outside composition. Several icons share one colour, such as
 * Gold for STAR, LOCK and TROPHY.
 */
fun achievementAccent(icon: AchievementIcon): Color = when (icon) {
    // At full alpha, this colour is the unlocked glyph colour in AchievementBadge, which also
    // derives its fill and border tints from it.
    AchievementIcon.FLOW -> Mint
    AchievementIcon.STAR -> Gold
    AchievementIcon.CLEAN -> Mint
    AchievementIcon.WALL -> WallLine
    AchievementIcon.LOCK -> Gold
    AchievementIcon.CHAMELEON -> Coral
    AchievementIcon.DOUBLE -> Coral
    AchievementIcon.TELEPORT -> TeleportBlue
    AchievementIcon.TROPHY -> Gold
    AchievementIcon.EXPERT -> Coral
    AchievementIcon.COMPASS -> Mint
}
