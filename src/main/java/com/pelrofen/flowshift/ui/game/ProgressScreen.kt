/*
 * Renders the player's statistics screen and a compact summary card from one PlayerProgress value.
 * ProgressScreen derives level and star totals and asks AchievementCatalog for achievement
 * statuses. It then lays out counter tiles, per-difficulty tiles two to a row, and one
 * AchievementRow per status, all inside ProgressBackground. ProgressSummaryCard shows the same
 * level, star and achievement counts on one line and passes taps to its caller. No state is kept
 * here, so every figure is recomputed from progress on each recomposition.
 */
package com.pelrofen.flowshift.ui.game

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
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
import com.pelrofen.flowshift.game.model.LevelCatalog
import com.pelrofen.flowshift.progress.AchievementCatalog
import com.pelrofen.flowshift.progress.AchievementStatus
import com.pelrofen.flowshift.progress.PlayerProgress
import com.pelrofen.flowshift.ui.theme.BoardSurface
import com.pelrofen.flowshift.ui.theme.CellSurface
import com.pelrofen.flowshift.ui.theme.Coral
import com.pelrofen.flowshift.ui.theme.Gold
import com.pelrofen.flowshift.ui.theme.Mint
import com.pelrofen.flowshift.ui.theme.Night
import com.pelrofen.flowshift.ui.theme.NightSoft
import com.pelrofen.flowshift.ui.theme.OutlineSoft
import com.pelrofen.flowshift.ui.theme.TextPrimary
import com.pelrofen.flowshift.ui.theme.TextSecondary

/**
 * Shows the full statistics page. The caller owns navigation: this composable only reports the
 * back tap through onBack.
 */
@Composable
fun ProgressScreen(
    progress: PlayerProgress,
    onBack: () -> Unit,
) {
    // The sound effects holder can be missing from the composition. The safe call on the back
    // button then skips the click sound but still navigates.
    val effects = LocalSoundEffects.current

    // The column is capped at 520dp and centred by ProgressBackground's TopCenter alignment.
    // verticalScroll lets the achievement list run past the screen height.
    ProgressBackground {
        Column(
            modifier = Modifier
                .widthIn(max = 520.dp)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(top = 10.dp, bottom = 24.dp),
        ) {
            // The click sound plays before onBack runs. Zero horizontal content padding lines the
            // label up with the title's left edge. The label itself is whatever progressBackLabel
            // supplies.
            TextButton(
                onClick = {
                    effects?.playClick()
                    onBack()
                },
                contentPadding = PaddingValues(horizontal = 0.dp),
                content = progressBackLabel,
            )

            Text(
                text = stringResource(R.string.stats_title),
                style = MaterialTheme.typography.displayLarge,
                color = TextPrimary,
            )
            Spacer(Modifier.height(18.dp))

            // Each difficulty is counted as 20 levels worth 3 stars each, so every entry adds 20
            // to the level total and 60 to the star total. With 4 entries, for example, that gives
            // 80 levels and 240 stars. The 60 must follow LevelCatalog.LEVEL_COUNT, which
            // DifficultyProgressTile and ProgressSummaryCard also read.
            val totalLevels = Difficulty.entries.size * LevelCatalog.LEVEL_COUNT
            val totalStars = Difficulty.entries.size * 60
            // Statuses are computed once and reused for the third tile and the achievements
            // header, so both always show the same pair of numbers.
            val achievements = AchievementCatalog.statuses(progress)
            val unlockedCount = achievements.count { it.unlocked }

            // Each tile gets weight(1f), so the three split the row equally. Top alignment keeps
            // the values level when labels wrap to different heights.
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // stats_progress_format receives the earned count first and the total second. With
                // 4 difficulties, for example, that is 12 and 80.
                StatTile(
                    label = stringResource(R.string.stats_levels),
                    value = stringResource(R.string.stats_progress_format, progress.completedLevels, totalLevels),
                    accent = Mint,
                    modifier = Modifier.weight(1f),
                )
                StatTile(
                    label = stringResource(R.string.stats_stars),
                    value = stringResource(R.string.stats_progress_format, progress.totalStars, totalStars),
                    accent = Gold,
                    modifier = Modifier.weight(1f),
                )
                StatTile(
                    label = stringResource(R.string.stats_achievements),
                    value = stringResource(R.string.stats_progress_format, unlockedCount, achievements.size),
                    accent = Coral,
                    modifier = Modifier.weight(1f),
                )
            }

            Spacer(Modifier.height(10.dp))

            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The second row shows raw lifetime counters with no total, so all three use the
                // neutral TextPrimary accent.
                StatTile(
                    label = stringResource(R.string.stats_moves),
                    value = progress.totalMoves.toString(),
                    accent = TextPrimary,
                    modifier = Modifier.weight(1f),
                )
                StatTile(
                    label = stringResource(R.string.stats_hints),
                    value = progress.hintsUsed.toString(),
                    accent = TextPrimary,
                    modifier = Modifier.weight(1f),
                )
                StatTile(
                    label = stringResource(R.string.stats_undos),
                    value = progress.undosUsed.toString(),
                    accent = TextPrimary,
                    modifier = Modifier.weight(1f),
                )
            }

            // The failure count is joined to its label with a literal ": " rather than through a
            // format resource.
            Text(
                text = "${stringResource(R.string.stats_failures)}: ${progress.failedLevels}",
                style = MaterialTheme.typography.bodyMedium,
                color = TextSecondary,
                modifier = Modifier.padding(top = 10.dp, start = 4.dp),
            )

            Spacer(Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.stats_difficulties),
                style = MaterialTheme.typography.labelSmall,
                color = TextSecondary,
            )
            Spacer(Modifier.height(8.dp))

            // chunked(2) pairs the difficulties. An odd count leaves a last row with one tile,
            // which fills the whole width because of its weight; 5 entries give rows of 2, 2 and
            // 1. The spacer follows every row, including the last, so the gap before the
            // achievements header is 10dp plus 14dp.
            Difficulty.entries.chunked(2).forEach { rowItems ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    rowItems.forEach { difficulty ->
                        DifficultyProgressTile(
                            difficulty = difficulty,
                            completed = progress.completedLevels(difficulty),
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
                Spacer(Modifier.height(10.dp))
            }

            Spacer(Modifier.height(14.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.achievements_title),
                    style = MaterialTheme.typography.headlineMedium,
                    color = TextPrimary,
                )
                // Repeats unlockedCount of achievements.size, the same figures as the third stat
                // tile.
                Text(
                    text = stringResource(R.string.achievements_unlocked_format, unlockedCount, achievements.size),
                    style = MaterialTheme.typography.labelSmall,
                    color = Mint,
                )
            }
            Spacer(Modifier.height(12.dp))

            // Rows follow the order AchievementCatalog returns. A 10dp spacer also follows the
            // last row, adding to the column's 24dp bottom padding.
            achievements.forEach { status ->
                AchievementRow(status)
                Spacer(Modifier.height(10.dp))
            }
        }
    }
}

/**
 * A tappable one-line digest of progress, for use on another screen. The whole Surface is the
 * click target, and onClick is forwarded unchanged.
 */
@Composable
fun ProgressSummaryCard(
    progress: PlayerProgress,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Calls AchievementCatalog itself instead of taking statuses as a parameter, so it works
    // without ProgressScreen having run.
    val achievements = AchievementCatalog.statuses(progress)
    val unlocked = achievements.count { it.unlocked }

    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        color = BoardSurface.copy(alpha = 0.82f),
        border = BorderStroke(1.dp, Mint.copy(alpha = 0.25f)),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(13.dp),
        ) {
            // A 38dp circular badge. clip comes before background so the tint stays inside the
            // circle, and the border is drawn on the same CircleShape.
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .clip(CircleShape)
                    .background(Mint.copy(alpha = 0.13f))
                    .border(1.dp, Mint.copy(alpha = 0.4f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text("↝", color = Mint, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            }

            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.stats_menu),
                    style = MaterialTheme.typography.titleMedium,
                    color = TextPrimary,
                )
                // The level total is computed the same way as totalLevels in ProgressScreen. Stars
                // appear only as the earned count, with no total beside them.
                Text(
                    text = "${progress.completedLevels} / ${Difficulty.entries.size * LevelCatalog.LEVEL_COUNT}  ·  ★ ${progress.totalStars}  ·  $unlocked / ${achievements.size}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = TextSecondary,
                )
            }
            // A trailing arrow marks the card as navigable. It is decorative only; the tap is
            // handled by the Surface.
            Text("→", color = Mint, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * A value-over-label tile. Only the value takes the accent colour. Width comes from the caller's
 * modifier, which ProgressScreen uses for weight.
 */
@Composable
private fun StatTile(
    label: String,
    value: String,
    accent: Color,
    modifier: Modifier = Modifier,
) {
    // The order matters: clip first, so the fill follows the 18dp corners; then a border with the
    // same shape; padding last, so the text sits inside the border.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(18.dp))
            .background(CellSurface.copy(alpha = 0.76f))
            .border(1.dp, OutlineSoft.copy(alpha = 0.55f), RoundedCornerShape(18.dp))
            .padding(horizontal = 12.dp, vertical = 12.dp),
    ) {
        Text(
            text = value,
            style = MaterialTheme.typography.titleLarge,
            color = accent,
        )
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            color = TextSecondary,
        )
    }
}

/**
 * The name sits on the left and completed over LevelCatalog.LEVEL_COUNT on the right, for example
 * "7/20". SpaceBetween pushes the two apart.
 */
@Composable
private fun DifficultyProgressTile(
    difficulty: Difficulty,
    completed: Int,
    modifier: Modifier = Modifier,
) {
    // The difficulty accent colours only the count text; the name stays TextPrimary.
    val accent = difficultyAccent(difficulty)
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(CellSurface.copy(alpha = 0.62f))
            .border(1.dp, OutlineSoft.copy(alpha = 0.45f), RoundedCornerShape(16.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = difficultyName(difficulty),
            style = MaterialTheme.typography.bodyMedium,
            color = TextPrimary,
        )
        Text(
            text = "$completed/${LevelCatalog.LEVEL_COUNT}",
            style = MaterialTheme.typography.labelSmall,
            color = accent,
        )
    }
}

/**
 * Draws one achievement. Unlocked entries get a stronger fill, an accent border and an "unlocked"
 * label. Locked entries get a dimmer fill, a neutral border and a progress bar with current over
 * target.
 */
@Composable
private fun AchievementRow(status: AchievementStatus) {
    // The accent is chosen from the definition's icon, so achievements that share an icon also
    // share a colour.
    val accent = achievementAccent(status.definition.icon)
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = CellSurface.copy(alpha = if (status.unlocked) 0.82f else 0.54f),
        border = BorderStroke(
            1.dp,
            if (status.unlocked) accent.copy(alpha = 0.34f) else OutlineSoft.copy(alpha = 0.45f),
        ),
    ) {
        Row(
            modifier = Modifier.padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(13.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The badge receives the unlocked flag too, so it can style itself to match the row.
            AchievementBadge(status.definition, status.unlocked)

            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = achievementTitle(status.definition),
                    style = MaterialTheme.typography.titleMedium,
                    color = if (status.unlocked) TextPrimary else TextSecondary,
                )
                Text(
                    text = achievementDescription(status.definition),
                    style = MaterialTheme.typography.bodyMedium,
                    color = TextSecondary,
                )
                Spacer(Modifier.height(7.dp))
                if (status.unlocked) {
                    Text(
                        text = stringResource(R.string.achievement_unlocked),
                        style = MaterialTheme.typography.labelSmall,
                        color = accent,
                    )
                } else {
                    // The track is a full-width, 4dp rounded bar. The inner Box covers
                    // progressFraction of its width, so 0.25 fills a quarter. The outer clip also
                    // rounds the fill's left end.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(4.dp)
                            .clip(CircleShape)
                            .background(OutlineSoft.copy(alpha = 0.55f)),
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(status.progressFraction)
                                .height(4.dp)
                                .background(accent),
                        )
                    }
                    Spacer(Modifier.height(4.dp))
                    // Shows the raw numbers behind the bar, current then target, for example 3 and
                    // 10.
                    Text(
                        text = stringResource(
                            R.string.stats_progress_format,
                            status.current,
                            status.definition.target,
                        ),
                        style = MaterialTheme.typography.labelSmall,
                        color = TextSecondary,
                    )
                }
            }
        }
    }
}

/**
 * Shared backdrop for this screen. It paints a gradient, draws two faint circles and hosts content
 * in a padded column that is centred at the top.
 */
@Composable
private fun ProgressBackground(content: @Composable () -> Unit) {
    // Insets are applied after the background, so the gradient spans the area under the system
    // bars while children are kept inside the safe area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(NightSoft, Night, Color(0xFF06080D))))
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        // Circle radii and centres scale with the canvas width and height, and the centres lie
        // outside the visible area, so only arcs show. At a width of 400, the first has radius 240
        // with its centre at x 412, and the second has radius 180 with its centre at x −24.
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawCircle(
                color = Gold.copy(alpha = 0.035f),
                radius = size.width * 0.60f,
                center = Offset(size.width * 1.03f, size.height * 0.08f),
            )
            drawCircle(
                color = Mint.copy(alpha = 0.03f),
                radius = size.width * 0.45f,
                center = Offset(-size.width * 0.06f, size.height * 0.84f),
            )
        }

        // This Box is declared after the Canvas, so the content draws above the circles. It adds
        // 22dp side padding and TopCenter alignment for the capped-width column.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 22.dp),
            contentAlignment = Alignment.TopCenter,
            content = { content() },
        )
    }
}
