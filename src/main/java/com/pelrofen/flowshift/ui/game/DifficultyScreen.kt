/*
 * Renders the difficulty picker: a back button, titles, and one tappable card per Difficulty entry
 * in declaration order, over a gradient background with two faint decorative circles.
 * DifficultyScreen lays out the page and hands each entry to DifficultyCard, which takes its
 * colour, name, description and feature text from difficultyAccent and the other difficulty
 * helpers. The back button and every card play a click through the optional sound effects before
 * calling onBack or onSelect, so navigation is left to the caller.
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
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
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
import com.pelrofen.flowshift.game.model.Difficulty
import com.pelrofen.flowshift.ui.theme.CellSurface
import com.pelrofen.flowshift.ui.theme.Coral
import com.pelrofen.flowshift.ui.theme.Mint
import com.pelrofen.flowshift.ui.theme.Night
import com.pelrofen.flowshift.ui.theme.NightSoft
import com.pelrofen.flowshift.ui.theme.TextPrimary
import com.pelrofen.flowshift.ui.theme.TextSecondary

@Composable
fun DifficultyScreen(
    onBack: () -> Unit,
    onSelect: (Difficulty) -> Unit,
) {
    // Read once per composition and may be null; in that case the ?. calls below skip the sound
    // while the callbacks still run.
    val effects = LocalSoundEffects.current

    // The background is applied before windowInsetsPadding, so the gradient fills the whole
    // window, including behind the system bars, while everything inside is inset to the safe
    // drawing area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        NightSoft,
                        Night,
                        Color(0xFF06080D),
                    ),
                ),
            )
            .windowInsetsPadding(WindowInsets.safeDrawing),
        contentAlignment = Alignment.TopStart,
    ) {
        // Drawn first, so the content stacked after it in this Box sits on top. The circles are
        // centred partly off screen: on a 400 px wide canvas the first has centre x 408 and radius
        // 280, leaving only its left arc, reaching in to x 128.
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawCircle(
                color = Mint.copy(alpha = 0.05f),
                radius = size.width * 0.7f,
                center = Offset(size.width * 1.02f, size.height * 0.02f),
            )
            drawCircle(
                color = Coral.copy(alpha = 0.045f),
                radius = size.width * 0.5f,
                center = Offset(-size.width * 0.06f, size.height * 0.9f),
            )
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 22.dp),
            contentAlignment = Alignment.TopCenter,
        ) {
            // widthIn caps the column at 520 dp and fillMaxWidth fills up to that cap, so on wide
            // screens the content stays 520 dp wide and the parent's TopCenter alignment centres
            // it. Padding comes after verticalScroll, so the top and bottom gaps scroll with the
            // content.
            Column(
                modifier = Modifier
                    .widthIn(max = 520.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(top = 10.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Zero horizontal padding lines the label up with the left edge of the titles;
                // difficultyBackToMenuLabel is passed as the button's content lambda.
                TextButton(
                    onClick = {
                        effects?.playClick()
                        onBack()
                    },
                    contentPadding = PaddingValues(horizontal = 0.dp),
                    content = difficultyBackToMenuLabel,
                )

                Text(
                    text = stringResource(R.string.game_title),
                    color = TextPrimary,
                    style = MaterialTheme.typography.displayLarge,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = stringResource(R.string.difficulty_title),
                    color = TextPrimary,
                    style = MaterialTheme.typography.headlineMedium,
                )
                Text(
                    text = stringResource(R.string.difficulty_subtitle),
                    color = TextSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )

                Spacer(Modifier.height(24.dp))

                // The number shown on each card is one-based, so the first entry shows 01.
                Difficulty.entries.forEachIndexed { index, difficulty ->
                    DifficultyCard(
                        difficulty = difficulty,
                        index = index + 1,
                        onClick = {
                            effects?.playClick()
                            onSelect(difficulty)
                        },
                    )
                    // Spacers go only between cards, so three entries get two 12 dp gaps and
                    // nothing trails the last card.
                    if (index != Difficulty.entries.lastIndex) {
                        Spacer(Modifier.height(12.dp))
                    }
                }
            }
        }
    }
}

@Composable
private fun DifficultyCard(
    difficulty: Difficulty,
    index: Int,
    onClick: () -> Unit,
) {
    // One accent colour drives the border, badge fill, badge ring, number, feature line and arrow,
    // each at its own alpha.
    val accent = difficultyAccent(difficulty)
    // Passing onClick makes the whole card the tap target, not just the arrow.
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        color = CellSurface.copy(alpha = 0.82f),
        border = BorderStroke(1.dp, accent.copy(alpha = 0.34f)),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 17.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(accent.copy(alpha = 0.13f))
                    .border(1.dp, accent.copy(alpha = 0.45f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = index.toString().padStart(2, '0'),
                    color = accent,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // weight(1f) gives the text column all the width left after the badge and arrow, so
            // long descriptions wrap instead of pushing the arrow out of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = difficultyName(difficulty),
                    color = TextPrimary,
                    style = MaterialTheme.typography.titleLarge,
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    text = difficultyDescription(difficulty),
                    color = TextSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(Modifier.height(7.dp))
                Text(
                    text = difficultyFeatures(difficulty),
                    color = accent,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            Text(
                text = "→",
                color = accent,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
