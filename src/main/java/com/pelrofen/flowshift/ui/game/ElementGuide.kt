/*
 * Shows the board elements a level contains as a horizontally scrolling row of chips; tapping a
 * chip opens a dialog with a looping animated demo and a description. ElementGuide builds the
 * element list once per level with presentElements and keeps the selected element in local state.
 * A chip click sets that state and dismissing the dialog clears it, and each plays a click when a
 * sound player is available. The dialog draws its demo on a Canvas driven by one repeating 0-to-1
 * progress value, which drawElementDemo turns into positions, mostly through triangleWave so that
 * motion goes out and back. Names, descriptions, accents and small glyphs are looked up per
 * element by exhaustive when expressions.
 */
package com.pelrofen.flowshift.ui.game

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.pelrofen.flowshift.R
import com.pelrofen.flowshift.audio.LocalSoundEffects
import com.pelrofen.flowshift.game.model.FlowColor
import com.pelrofen.flowshift.game.model.Level
import com.pelrofen.flowshift.game.model.PieceKind
import com.pelrofen.flowshift.ui.theme.BoardSurface
import com.pelrofen.flowshift.ui.theme.CellSurface
import com.pelrofen.flowshift.ui.theme.Coral
import com.pelrofen.flowshift.ui.theme.Gold
import com.pelrofen.flowshift.ui.theme.Mint
import com.pelrofen.flowshift.ui.theme.Night
import com.pelrofen.flowshift.ui.theme.OutlineSoft
import com.pelrofen.flowshift.ui.theme.TeleportBlue
import com.pelrofen.flowshift.ui.theme.TextPrimary
import com.pelrofen.flowshift.ui.theme.TextSecondary
import com.pelrofen.flowshift.ui.theme.WallLine
import com.pelrofen.flowshift.ui.theme.WallSurface
import com.pelrofen.flowshift.ui.theme.toUiColor
import kotlin.math.abs
import kotlin.math.min

/**
 * Holds the only mutable state in this file: which element's dialog is open, with null meaning
 * none. The chip row scrolls horizontally, so any number of elements fits on one line.
 */
@Composable
fun ElementGuide(
    level: Level,
    modifier: Modifier = Modifier,
) {
    // Starts as null, so no dialog shows on first composition; remember keeps the choice across
    // recompositions only.
    var selectedElement by remember { mutableStateOf<BoardElementType?>(null) }
    // This may be null, and every playClick call below goes through ?., so taps simply make no
    // sound in that case.
    val soundEffects = LocalSoundEffects.current
    // The key is level, so the list is rebuilt only when a different level (by equality) is passed
    // in, not on every recomposition.
    val elements = remember(level) { level.presentElements() }

    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.elements_legend_label),
            color = TextSecondary,
            style = MaterialTheme.typography.labelSmall,
        )
        Spacer(Modifier.height(6.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // There is one chip per element, in the order presentElements returns. A click plays
            // the sound before setting the state that opens the dialog.
            elements.forEach { element ->
                ElementChip(
                    element = element,
                    onClick = {
                        soundEffects?.playClick()
                        selectedElement = element
                    },
                )
            }
        }
    }

    // Dialog opens its own window, so placing it after the Column does not affect layout. The back
    // press and the button both run this callback, which clears the selection and so removes the
    // dialog.
    selectedElement?.let { element ->
        ElementInfoDialog(
            element = element,
            onDismiss = {
                soundEffects?.playClick()
                selectedElement = null
            },
        )
    }
}

/**
 * Block and receiver are always listed. Each other type is appended only when the level data shows
 * it, so the chip order is fixed: block, receiver, double receiver, wall, lock, chameleon,
 * teleport, with absent ones skipped.
 */
private fun Level.presentElements(): List<BoardElementType> {
    val present = mutableListOf(BoardElementType.BLOCK, BoardElementType.RECEIVER)
    // A double receiver means some groupId is shared by two or more receivers. For groupIds 1, 1,
    // 2, group 1 has size 2, so it is added; 1, 2, 3 or an empty receiver list adds nothing.
    if (receivers.groupBy { it.groupId }.any { it.value.size > 1 }) present += BoardElementType.DOUBLE_RECEIVER
    if (walls.isNotEmpty()) present += BoardElementType.WALL
    // Lock and chameleon are detected only from the pieces the level starts with.
    if (startingPieces.any { it.kind == PieceKind.LOCK }) present += BoardElementType.LOCK
    if (startingPieces.any { it.kind == PieceKind.CHAMELEON }) present += BoardElementType.CHAMELEON
    if (teleports.isNotEmpty()) present += BoardElementType.TELEPORT
    return present
}

/**
 * This when has no else branch, so adding a BoardElementType entry stops compilation here until
 * the entry gets a string.
 */
@Composable
private fun elementName(element: BoardElementType): String = stringResource(
    when (element) {
        BoardElementType.BLOCK -> R.string.element_block
        BoardElementType.RECEIVER -> R.string.element_receiver
        BoardElementType.DOUBLE_RECEIVER -> R.string.element_double_receiver
        BoardElementType.WALL -> R.string.element_wall
        BoardElementType.LOCK -> R.string.element_lock
        BoardElementType.CHAMELEON -> R.string.element_chameleon
        BoardElementType.TELEPORT -> R.string.element_teleport
    },
)

/**
 * Wall, lock, chameleon and teleport use the mechanic_*_hint strings rather than
 * element_*_description ones.
 */
@Composable
private fun elementDescription(element: BoardElementType): String = stringResource(
    when (element) {
        BoardElementType.BLOCK -> R.string.element_block_description
        BoardElementType.RECEIVER -> R.string.element_receiver_description
        BoardElementType.DOUBLE_RECEIVER -> R.string.element_double_receiver_description
        BoardElementType.WALL -> R.string.mechanic_wall_hint
        BoardElementType.LOCK -> R.string.mechanic_lock_hint
        BoardElementType.CHAMELEON -> R.string.mechanic_chameleon_hint
        BoardElementType.TELEPORT -> R.string.mechanic_teleport_hint
    },
)

/**
 * This is a plain function, not composable. Elements share colours: block and chameleon use coral,
 * while both receiver kinds and lock use gold.
 */
private fun elementAccent(element: BoardElementType): Color =
    when (element) {
        BoardElementType.BLOCK, BoardElementType.CHAMELEON -> Coral
        BoardElementType.RECEIVER, BoardElementType.DOUBLE_RECEIVER, BoardElementType.LOCK -> Gold
        BoardElementType.WALL -> WallLine
        BoardElementType.TELEPORT -> TeleportBlue
    }

@Composable
private fun ElementChip(
    element: BoardElementType,
    onClick: () -> Unit,
) {
    // Giving the Surface an onClick makes the whole pill clickable. heightIn keeps the chip at
    // least 38dp tall even with a small text style, and the border uses the accent at 30% alpha.
    Surface(
        onClick = onClick,
        modifier = Modifier.heightIn(min = 38.dp),
        shape = CircleShape,
        color = CellSurface.copy(alpha = 0.76f),
        border = BorderStroke(1.dp, elementAccent(element).copy(alpha = 0.3f)),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 7.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The dialog header draws this same glyph at 24dp. Every glyph measure is a fraction
            // of the canvas, so the glyph scales with the modifier size.
            ElementGlyph(element, modifier = Modifier.size(18.dp))
            Text(
                text = elementName(element),
                color = TextPrimary,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
private fun ElementInfoDialog(
    element: BoardElementType,
    onDismiss: () -> Unit,
) {
    // Computed once and reused for the card border, the header circle and the "how it works"
    // label, so all three match.
    val accent = elementAccent(element)
    // usePlatformDefaultWidth = false drops the platform's default dialog width. The full-size Box
    // below then sets the layout: a 24dp margin and a centered card at most 420dp wide.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            Surface(
                modifier = Modifier
                    .widthIn(max = 420.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(30.dp),
                color = CellSurface,
                border = BorderStroke(1.dp, accent.copy(alpha = 0.38f)),
            ) {
                Column(modifier = Modifier.padding(24.dp)) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            modifier = Modifier
                                .size(42.dp)
                                .clip(CircleShape)
                                .background(accent.copy(alpha = 0.13f))
                                .border(1.dp, accent.copy(alpha = 0.4f), CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            ElementGlyph(element, modifier = Modifier.size(24.dp))
                        }
                        Text(
                            text = elementName(element),
                            color = TextPrimary,
                            style = MaterialTheme.typography.headlineMedium,
                        )
                    }

                    Spacer(Modifier.height(16.dp))
                    // The fixed 148dp height gives ElementDemo a known canvas. After its 12dp
                    // padding on each side, the canvas is about 124dp tall, and drawElementDemo
                    // sizes its cells from that.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(148.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .background(BoardSurface)
                            .border(1.dp, OutlineSoft.copy(alpha = 0.5f), RoundedCornerShape(20.dp)),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        ElementDemo(
                            element = element,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(12.dp),
                        )
                    }

                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = stringResource(R.string.element_how_it_works),
                        color = accent,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    Spacer(Modifier.height(5.dp))
                    Text(
                        text = elementDescription(element),
                        color = TextSecondary,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    Spacer(Modifier.height(20.dp))
                    Button(
                        onClick = onDismiss,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp),
                        shape = RoundedCornerShape(17.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Mint,
                            contentColor = Night,
                        ),
                        content = elementGotItLabel,
                    )
                }
            }
        }
    }
}

/**
 * Holds the animation clock. progress runs linearly from 0 to 1 every 2400 ms, then restarts at 0.
 * The transition lives only as long as the dialog, so reopening a dialog starts the loop again
 * from 0.
 */
@Composable
private fun ElementDemo(element: BoardElementType, modifier: Modifier = Modifier) {
    val transition = rememberInfiniteTransition(label = "elementDemo")
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2400, easing = LinearEasing), RepeatMode.Restart),
        label = "elementDemoProgress",
    )
    // progress is read inside the draw lambda, so each animation frame reruns only the drawing.
    Canvas(modifier = modifier) { drawElementDemo(element, progress) }
}

/**
 * Draws a static icon per element in fractions of the canvas size. For an 18dp glyph, the corner
 * radius is 0.24 × 18 ≈ 4.3dp.
 */
@Composable
private fun ElementGlyph(element: BoardElementType, modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        val radius = CornerRadius(size.minDimension * 0.24f)
        when (element) {
            BoardElementType.BLOCK -> drawRoundRect(Coral, cornerRadius = radius)
            BoardElementType.RECEIVER -> drawCircle(
                color = Gold,
                radius = size.minDimension * 0.37f,
                style = Stroke(width = size.minDimension * 0.14f),
            )
            // Two gold rings sit at 27% and 73% of the width, joined by a faded bar from 33% to
            // 67%. The bar's ends therefore lie inside the rings.
            BoardElementType.DOUBLE_RECEIVER -> {
                val ring = size.minDimension * 0.22f
                drawLine(
                    color = Gold.copy(alpha = 0.5f),
                    start = Offset(size.width * 0.33f, center.y),
                    end = Offset(size.width * 0.67f, center.y),
                    strokeWidth = 0.10f * size.minDimension,
                )
                drawCircle(Gold, ring, Offset(size.width * 0.27f, center.y), style = Stroke(ring * 0.45f))
                drawCircle(Gold, ring, Offset(size.width * 0.73f, center.y), style = Stroke(ring * 0.45f))
            }
            BoardElementType.WALL -> {
                drawRoundRect(WallSurface, cornerRadius = radius)
                drawLine(
                    color = WallLine,
                    start = Offset(size.width * 0.28f, size.height * 0.72f),
                    end = Offset(size.width * 0.72f, size.height * 0.28f),
                    strokeWidth = size.minDimension * 0.12f,
                    cap = StrokeCap.Round,
                )
            }
            // A gold square with a dark rectangle in its lower middle, 32% wide and 27% tall.
            BoardElementType.LOCK -> {
                drawRoundRect(Gold, cornerRadius = radius)
                drawRoundRect(
                    color = Night.copy(alpha = 0.62f),
                    topLeft = Offset(size.width * 0.34f, size.height * 0.46f),
                    size = Size(size.width * 0.32f, size.height * 0.27f),
                    cornerRadius = CornerRadius(size.width * 0.06f),
                )
            }
            // Three equal dots in coral, mint and gold, placed at 24%, 50% and 76% of the width.
            BoardElementType.CHAMELEON -> {
                drawCircle(Coral, size.minDimension * 0.14f, Offset(size.width * 0.24f, size.height * 0.5f))
                drawCircle(Mint, size.minDimension * 0.14f, Offset(size.width * 0.50f, size.height * 0.5f))
                drawCircle(Gold, size.minDimension * 0.14f, Offset(size.width * 0.76f, size.height * 0.5f))
            }
            // An outlined ring plus a filled dot; drawCircle without a center argument uses the
            // canvas center.
            BoardElementType.TELEPORT -> {
                drawCircle(
                    color = TeleportBlue,
                    radius = size.minDimension * 0.36f,
                    style = Stroke(width = size.minDimension * 0.12f),
                )
                drawCircle(TeleportBlue, size.minDimension * 0.09f)
            }
        }
    }
}

/**
 * Lays out a row of five empty cells, then animates the chosen element on top of it. cell is the
 * smaller of 13% of the width and 28% of the height, so the row (4 steps plus one cell, 5.64
 * cells) never exceeds about 73% of the width. For a 300 × 124 canvas, cell = min(39, 34.7) = 34.7
 * and step ≈ 40.3.
 */
private fun DrawScope.drawElementDemo(element: BoardElementType, progress: Float) {
    val cell = min(size.width * 0.13f, size.height * 0.28f)
    val step = cell * 1.16f
    val y = size.height * 0.47f
    val centerX = size.width / 2f
    // Slot 2 is the middle cell: x(0) = centerX − 2·step and x(4) = centerX + 2·step.
    fun x(slot: Int) = centerX + (slot - 2) * step

    for (slot in 0..4) {
        drawRoundRect(
            color = CellSurface.copy(alpha = 0.72f),
            topLeft = Offset(x(slot) - cell / 2f, y - cell / 2f),
            size = Size(cell, cell),
            cornerRadius = CornerRadius(cell * 0.2f),
        )
    }

    when (element) {
        BoardElementType.BLOCK -> {
            // The three blocks slide left together by up to 0.55 step and then back. The arrow
            // under the leftmost cell points left because forward is false.
            val move = triangleWave(progress) * step * 0.55f
            // Slots are stored as floats in these pairs and converted back with toInt before x is
            // called.
            listOf(1f to Coral, 2f to Mint, 3f to Gold).forEach { (slot, color) ->
                drawDemoBlock(Offset(x(slot.toInt()) - move, y), cell * 0.72f, color)
            }
            drawDemoArrow(
                center = Offset(centerX - step * 2.2f, y + cell * 1.2f),
                length = cell * 0.8f,
                forward = false,
            )
        }
        BoardElementType.RECEIVER -> {
            val receiverCenter = Offset(x(3), y)
            val activeProgress = triangleWave(progress)
            // The block moves from slot 1 toward the receiver and stops 0.78 cell short of its
            // center at the wave's peak. With the receiver at x(3), it travels 2 step − 0.78 cell
            // = 2.32 − 0.78 = 1.54 cell.
            val blockX = x(1) + (receiverCenter.x - cell * 0.78f - x(1)) * activeProgress
            // The receiver glows while the wave > 0.72, which is progress between 0.36 and 0.64:
            // roughly the middle third of the loop, when the block is nearest.
            drawDemoReceiver(receiverCenter, cell, Gold, activeProgress > 0.72f)
            drawDemoBlock(Offset(blockX, y), cell * 0.7f, Gold)
        }
        BoardElementType.DOUBLE_RECEIVER -> {
            val leftReceiver = Offset(centerX - step * 0.55f, y)
            val rightReceiver = Offset(centerX + step * 0.55f, y)
            drawLine(
                color = Gold.copy(alpha = 0.25f),
                start = leftReceiver,
                end = rightReceiver,
                strokeWidth = cell * 0.34f,
                cap = StrokeCap.Round,
            )
            // Both receivers use the same threshold, so they light up together, only while both
            // blocks are near the middle.
            drawDemoReceiver(leftReceiver, cell, Gold, triangleWave(progress) > 0.72f)
            drawDemoReceiver(rightReceiver, cell, Gold, triangleWave(progress) > 0.72f)
            // The two blocks start at ±2.1 step and move inward by up to 0.9 step. They end at
            // ±1.2 step, which is 0.65 step outside the receivers at ±0.55 step.
            val motion = triangleWave(progress) * step * 0.9f
            drawDemoBlock(Offset(centerX - step * 2.1f + motion, y), cell * 0.58f, Gold)
            drawDemoBlock(Offset(centerX + step * 2.1f - motion, y), cell * 0.58f, Gold)
        }
        BoardElementType.WALL -> {
            val wall = Offset(centerX, y)
            // The block starts at +1.9 step and moves left by up to 0.9 step. At the peak it sits
            // one step right of the wall at the center, in the neighbouring cell, and then backs
            // away.
            val motion = triangleWave(progress) * step * 0.9f
            val blockCenter = Offset(centerX + step * 1.9f - motion, y)
            drawDemoWall(wall, cell)
            drawDemoBlock(blockCenter, cell * 0.72f, Coral)
        }
        BoardElementType.LOCK -> {
            val lock = Offset(centerX - step * 2.2f, y)
            val blocked = TextSecondary.copy(alpha = 0.6f)
            drawLine(
                color = blocked,
                start = Offset(lock.x, lock.y - cell * 0.65f),
                end = Offset(lock.x, lock.y + cell * 0.65f),
                strokeWidth = cell * 0.07f,
                cap = StrokeCap.Round,
            )
            // A travel of 4 steps carries the block from +2 step to −2 step at the wave's peak,
            // next to the line drawn at −2.2 step, and then back. locked = true adds the padlock
            // mark.
            val motion = triangleWave(progress) * step * 4f
            drawDemoBlock(Offset(centerX + step * 2f - motion, y), cell * 0.76f, Gold, locked = true)
        }
        BoardElementType.CHAMELEON -> {
            // Splits each loop into equal slices, one per FlowColor entry; with three entries,
            // progress 0.5 gives 1.5, so index 1. The modulo maps progress of exactly 1f back to
            // index 0 rather than past the end.
            val paletteIndex = ((progress * FlowColor.entries.size).toInt() % FlowColor.entries.size)
            drawDemoBlock(Offset(centerX, y), cell * 0.82f, FlowColor.entries[paletteIndex].toUiColor())
            FlowColor.entries.forEachIndexed { index, color ->
                val dot = Offset(centerX + (index - 1) * cell * 0.65f, y + cell * 1.15f)
                val active = index == paletteIndex
                drawCircle(
                    color = if (active) Color.White else color.toUiColor().copy(alpha = 0.52f),
                    radius = cell * if (active) 0.10f else 0.075f,
                    center = dot,
                )
            }
        }
        BoardElementType.TELEPORT -> {
            val teleportA = Offset(centerX - step * 1.55f, y)
            val teleportB = Offset(centerX + step * 1.55f, y)
            drawLine(
                color = TeleportBlue.copy(alpha = 0.24f),
                start = teleportA,
                end = teleportB,
                strokeWidth = cell * 0.12f,
                cap = StrokeCap.Round,
            )
            // The first half of the loop highlights teleport A and the second half highlights B,
            // switching at progress 0.5.
            drawDemoTeleport(teleportA, cell, progress < 0.5f)
            drawDemoTeleport(teleportB, cell, progress >= 0.5f)
            val fromA = progress < 0.5f
            // travel restarts in each half rather than following the wave. In the first half the
            // block moves from 0.8 step left of A to 0.25 step left of A. In the second half it
            // appears 0.2 step right of B and moves to 0.75 step right of B.
            val startX = if (fromA) teleportA.x - step * 0.8f else teleportB.x + step * 0.2f
            val travel = if (fromA) progress * 2f else progress * 2f - 1f
            drawDemoBlock(Offset(startX + step * 0.55f * travel, y), cell * 0.62f, Mint)
        }
    }
}

/**
 * Triangle wave over one loop: 0 at progress 0, 1 at 0.5, back to 0 at 1 (0.25 gives 0.5). Because
 * both ends are 0, the Restart jump from 1 to 0 does not make wave-driven demos snap.
 */
private fun triangleWave(progress: Float): Float = 1f - abs(2f * progress - 1f)

/**
 * A copy in 24% black is drawn first, shifted down by 7% of the size. The coloured square on top
 * then leaves a shadow along its bottom edge.
 */
private fun DrawScope.drawDemoBlock(
    center: Offset,
    cell: Float,
    color: Color,
    locked: Boolean = false,
) {
    drawRoundRect(
        color = Color.Black.copy(alpha = 0.24f),
        topLeft = Offset(center.x - cell / 2f, center.y - cell / 2f + cell * 0.07f),
        size = Size(cell, cell),
        cornerRadius = CornerRadius(cell * 0.22f),
    )
    drawRoundRect(
        color = color,
        topLeft = Offset(center.x - cell / 2f, center.y - cell / 2f),
        size = Size(cell, cell),
        cornerRadius = CornerRadius(cell * 0.22f),
    )
    // Draws a padlock mark: a small body just below the center with a half-circle shackle above
    // it. startAngle 180 with a sweep of 180 draws the top half of the circle.
    if (locked) {
        drawRoundRect(
            color = Night.copy(alpha = 0.58f),
            topLeft = Offset(center.x - cell * 0.14f, center.y - cell * 0.02f),
            size = Size(cell * 0.28f, cell * 0.23f),
            cornerRadius = CornerRadius(cell * 0.05f),
        )
        drawArc(
            color = Night.copy(alpha = 0.58f),
            startAngle = 180f,
            sweepAngle = 180f,
            useCenter = false,
            topLeft = Offset(center.x - cell * 0.11f, center.y - cell * 0.24f),
            size = Size(cell * 0.22f, cell * 0.22f),
            style = Stroke(width = cell * 0.055f, cap = StrokeCap.Round),
        )
    }
}

/**
 * When active, a filled halo of radius 0.5 cell is drawn before the ring, so the ring stays on
 * top.
 */
private fun DrawScope.drawDemoReceiver(
    center: Offset,
    cell: Float,
    color: Color,
    active: Boolean,
) {
    if (active) drawCircle(color.copy(alpha = 0.2f), cell * 0.5f, center)
    drawCircle(
        color = color.copy(alpha = 0.85f),
        radius = cell * 0.3f,
        center = center,
        style = Stroke(width = cell * 0.09f),
    )
}

/**
 * Uses the same size and corner ratio as the empty cells, with a diagonal stroke from lower left
 * to upper right.
 */
private fun DrawScope.drawDemoWall(center: Offset, cell: Float) {
    drawRoundRect(
        color = WallSurface,
        topLeft = Offset(center.x - cell / 2f, center.y - cell / 2f),
        size = Size(cell, cell),
        cornerRadius = CornerRadius(cell * 0.2f),
    )
    drawLine(
        color = WallLine,
        start = Offset(center.x - cell * 0.25f, center.y + cell * 0.25f),
        end = Offset(center.x + cell * 0.25f, center.y - cell * 0.25f),
        strokeWidth = cell * 0.1f,
        cap = StrokeCap.Round,
    )
}

/**
 * Both the fill and the ring are brighter when active; the teleport demo moves the active state
 * from A to B at the halfway point.
 */
private fun DrawScope.drawDemoTeleport(
    center: Offset,
    cell: Float,
    active: Boolean,
) {
    drawCircle(TeleportBlue.copy(alpha = if (active) 0.2f else 0.08f), cell * 0.46f, center)
    drawCircle(
        color = TeleportBlue.copy(alpha = if (active) 0.9f else 0.45f),
        radius = cell * 0.3f,
        center = center,
        style = Stroke(width = cell * 0.08f),
    )
}

/**
 * direction is +1 for a right-pointing arrow and −1 for a left-pointing one. Both wing lines run
 * back from end by head along x and out by wing along y, so the tip always sits at end.
 */
private fun DrawScope.drawDemoArrow(center: Offset, length: Float, forward: Boolean) {
    val direction = if (forward) 1f else -1f
    val start = Offset(center.x - direction * length / 2f, center.y)
    val end = Offset(center.x + direction * length / 2f, center.y)
    drawLine(TextSecondary, start, end, strokeWidth = length * 0.08f, cap = StrokeCap.Round)
    val head = length * 0.18f
    val wing = length * 0.12f
    drawLine(TextSecondary, end, Offset(end.x - direction * head, end.y - wing), length * 0.08f, StrokeCap.Round)
    drawLine(TextSecondary, end, Offset(end.x - direction * head, end.y + wing), length * 0.08f, StrokeCap.Round)
}
