/*
 * Builds the rules screen as one scrollable column of explanation cards over a gradient background
 * with two faint decorative circles. RulesScreen lays out a back button, a title, a subtitle and
 * ten RuleCard calls. Each call passes a glyph, a title string, a description string and an accent
 * colour. RuleCard renders that data as a rounded card with a circular accent badge beside the
 * text. The back button is the only interaction: it plays a click through the optional
 * sound-effects local and then calls onBack.
 */
package com.pelrofen.flowshift.ui.game

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelrofen.flowshift.R
import com.pelrofen.flowshift.audio.LocalSoundEffects
import com.pelrofen.flowshift.ui.theme.CellSurface
import com.pelrofen.flowshift.ui.theme.Coral
import com.pelrofen.flowshift.ui.theme.Gold
import com.pelrofen.flowshift.ui.theme.Mint
import com.pelrofen.flowshift.ui.theme.Night
import com.pelrofen.flowshift.ui.theme.NightSoft
import com.pelrofen.flowshift.ui.theme.OutlineSoft
import com.pelrofen.flowshift.ui.theme.TeleportBlue
import com.pelrofen.flowshift.ui.theme.TextPrimary
import com.pelrofen.flowshift.ui.theme.TextSecondary
import com.pelrofen.flowshift.ui.theme.WallLine

/** Дружелюбный справочник: как ходить, что значат фишки и как работают очки. */
@Composable
fun RulesScreen(onBack: () -> Unit) {
    // The composition local may supply null, so the click handler uses a safe call; without sound
    // effects the back action still runs.
    val effects = LocalSoundEffects.current

    // The background is applied before windowInsetsPadding, so the gradient also covers the area
    // behind the system bars while everything inside stays within the safe drawing region.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(NightSoft, Night, Color(0xFF06080D)),
                ),
            )
            .windowInsetsPadding(WindowInsets.safeDrawing),
        contentAlignment = Alignment.TopStart,
    ) {
        // Drawn first inside the box, so the circles sit behind the scrolling content, and their
        // sizes scale with the canvas width. For a 400 px wide canvas, the coral circle has radius
        // 256 px and its centre at x 408, just past the right edge near the top, so only its left
        // part shows.
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawCircle(
                color = Coral.copy(alpha = 0.04f),
                radius = size.width * 0.64f,
                center = Offset(size.width * 1.02f, size.height * 0.04f),
            )
            // Mirrors the first circle in the lower left, with its centre slightly past the left
            // edge at 86% of the height and a radius of 48% of the width.
            drawCircle(
                color = Mint.copy(alpha = 0.035f),
                radius = size.width * 0.48f,
                center = Offset(-size.width * 0.06f, size.height * 0.86f),
            )
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 22.dp, vertical = 0.dp),
            contentAlignment = Alignment.TopCenter,
        ) {
            // widthIn caps the column at 520 dp, and fillMaxWidth then takes whatever width is
            // available up to that cap, so on wide screens the parent's TopCenter alignment
            // centres it. The padding comes after verticalScroll, so the top and bottom space
            // scrolls with the content instead of staying fixed.
            Column(
                modifier = Modifier
                    .widthIn(max = 520.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(top = 10.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Zero content padding lines the button label up with the left edge of the title
                // below.
                TextButton(
                    onClick = {
                        effects?.playClick()
                        onBack()
                    },
                    contentPadding = PaddingValues(0.dp),
                    content = rulesBackToMenuLabel,
                )

                Text(
                    text = stringResource(R.string.rules_title),
                    style = MaterialTheme.typography.displayLarge,
                    color = TextPrimary,
                )
                Text(
                    text = stringResource(R.string.rules_subtitle),
                    style = MaterialTheme.typography.bodyLarge,
                    color = TextSecondary,
                )

                Spacer(Modifier.height(22.dp))

                // Spacers go only between cards, and the space after the last card comes from the
                // column's bottom padding.
                RuleCard("◎", stringResource(R.string.rules_goal_title), stringResource(R.string.rules_goal_text), Mint)
                Spacer(Modifier.height(10.dp))
                RuleCard("↔", stringResource(R.string.rules_controls_title), stringResource(R.string.rules_controls_text), Mint)
                Spacer(Modifier.height(10.dp))
                RuleCard("↻", stringResource(R.string.rules_wrap_title), stringResource(R.string.rules_wrap_text), Gold)
                Spacer(Modifier.height(10.dp))
                // The four mechanic cards take their descriptions from mechanic_*_hint resources,
                // while their titles come from rules_* resources.
                RuleCard("#", stringResource(R.string.rules_wall_title), stringResource(R.string.mechanic_wall_hint), WallLine)
                Spacer(Modifier.height(10.dp))
                RuleCard("▣", stringResource(R.string.rules_lock_title), stringResource(R.string.mechanic_lock_hint), Gold)
                Spacer(Modifier.height(10.dp))
                RuleCard("◐", stringResource(R.string.rules_chameleon_title), stringResource(R.string.mechanic_chameleon_hint), Coral)
                Spacer(Modifier.height(10.dp))
                RuleCard("◉", stringResource(R.string.rules_double_title), stringResource(R.string.mechanic_double_hint), Coral)
                Spacer(Modifier.height(10.dp))
                RuleCard("↯", stringResource(R.string.rules_teleport_title), stringResource(R.string.mechanic_teleport_hint), TeleportBlue)
                Spacer(Modifier.height(10.dp))
                RuleCard("★", stringResource(R.string.rules_scoring_title), stringResource(R.string.rules_scoring_text), Gold)
                Spacer(Modifier.height(10.dp))
                RuleCard("✦", stringResource(R.string.rules_hints_title), stringResource(R.string.rules_hints_text), Mint)
            }
        }
    }
}

@Composable
private fun RuleCard(glyph: String, title: String, description: String, accent: Color) {
    // The card fill and border are translucent versions of theme colours, so the background shows
    // through slightly.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = CellSurface.copy(alpha = 0.72f),
        border = BorderStroke(1.dp, OutlineSoft.copy(alpha = 0.5f)),
    ) {
        // Top alignment keeps the badge level with the title when the description wraps onto
        // several lines.
        Row(
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(13.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // clip comes before background, so the tint is circular. The same accent is used at
            // 12% alpha for the fill, 32% for the ring and full strength for the glyph.
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .clip(CircleShape)
                    .background(accent.copy(alpha = 0.12f))
                    .border(1.dp, accent.copy(alpha = 0.32f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(glyph, color = accent, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
            // weight(1f) gives the text whatever width remains after the 38 dp badge and the 13 dp
            // gap, so long descriptions wrap instead of widening the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleMedium, color = TextPrimary)
                Spacer(Modifier.height(2.dp))
                Text(description, style = MaterialTheme.typography.bodyMedium, color = TextSecondary)
            }
        }
    }
}
