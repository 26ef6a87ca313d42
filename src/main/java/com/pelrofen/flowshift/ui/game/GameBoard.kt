/*
 * Renders a level as a square canvas board and turns drag gestures into row or column shift
 * requests through onShift. When a new pieces list arrives, a launched effect moves the previous
 * target snapshot into fromPieces, stores the new list as toPieces and animates a shared progress
 * value from 0 to 1. Each frame then matches pieces by id and interpolates between the two
 * snapshots, taking the shortest path around the wrapping board. Wrapped ghost copies let a piece
 * leave one edge and appear on the other. Layers are painted back to front: background, cells and
 * walls, teleports, receiver groups, receivers, pieces, then the pulsing hint overlay on top. The
 * private DrawScope helpers each paint one kind of element in cell-size units.
 */
package com.pelrofen.flowshift.ui.game

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput

import com.pelrofen.flowshift.game.model.BoardPosition
import com.pelrofen.flowshift.game.model.Direction
import com.pelrofen.flowshift.game.model.Level
import com.pelrofen.flowshift.game.model.Piece
import com.pelrofen.flowshift.game.model.PieceKind
import com.pelrofen.flowshift.game.model.ShiftMove
import com.pelrofen.flowshift.game.model.TeleportPair
import com.pelrofen.flowshift.ui.theme.BoardSurface
import com.pelrofen.flowshift.ui.theme.CellSurface
import com.pelrofen.flowshift.ui.theme.Coral
import com.pelrofen.flowshift.ui.theme.Gold
import com.pelrofen.flowshift.ui.theme.Mint
import com.pelrofen.flowshift.ui.theme.OutlineSoft
import com.pelrofen.flowshift.ui.theme.TeleportBlue
import com.pelrofen.flowshift.ui.theme.toUiColor
import com.pelrofen.flowshift.ui.theme.WallLine
import com.pelrofen.flowshift.ui.theme.WallSurface

import kotlin.math.abs

/**
 * Draws the level board as a vector-drawn game scene.
 */
@Composable
fun GameBoard(
    level: Level,
    pieces: List<Piece>,
    boardInstance: Int,
    hintMove: ShiftMove?,
    onShift: (lineIndex: Int, direction: Direction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // fromPieces and toPieces hold the snapshots before and after the last change; keying them on
    // boardInstance resets both to the current pieces, so a new board instance shows up without
    // any motion.
    var fromPieces by remember(boardInstance) { mutableStateOf(pieces) }
    var toPieces by remember(boardInstance) { mutableStateOf(pieces) }
    // Progress starts at 1, so the first frame draws toPieces at rest.
    val motionProgress = remember(boardInstance) { Animatable(1f) }
    // The pointerInput block restarts only when boardSize changes, so reading onShift through
    // rememberUpdatedState keeps drags calling the newest lambda.
    val currentOnShift by rememberUpdatedState(onShift)
    val hintTransition = rememberInfiniteTransition(label = "hintPulse")
    // Alternates between 0.25 and 0.75 over 800 ms per leg; drawHintOverlay maps this pulse onto
    // its fill and stroke alpha.
    val hintAlpha by hintTransition.animateFloat(
        initialValue = 0.25f,
        targetValue = 0.75f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 800, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "hintPulseAlpha",
    )

    LaunchedEffect(pieces, boardInstance) {
        // An equal list means nothing moved, for example right after a boardInstance reset, so the
        // animation is not restarted.
        if (pieces == toPieces) {
            return@LaunchedEffect
        }
        // The old target becomes the new start, so a change that arrives mid-animation begins from
        // the previous target positions rather than from where the pieces were being drawn.
        fromPieces = toPieces
        toPieces = pieces
        // A restart of this effect cancels the running animateTo together with its coroutine;
        // snapTo(0f) then begins the next 190 ms run from the start.
        motionProgress.snapTo(0f)
        motionProgress.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 190, easing = FastOutSlowInEasing),
        )
    }

    Canvas(
        modifier = modifier
            .aspectRatio(1f)
            .pointerInput(level.boardSize) {
                // The board is square because of aspectRatio(1f), so width alone gives the cell
                // size. Both are read again at each drag start, so a resized board maps drags right.
                var cellSize = 0f
                // Threshold is 24% of a cell; for example, a 400 px board with boardSize 5 gives
                // cellSize 80 and threshold 19.2 px.
                var threshold = 0f
                var start = Offset.Zero
                var delta = Offset.Zero
                // fired limits each drag to a single shift; onDragStart clears it.
                var fired = false

                detectDragGestures(
                    onDragStart = { offset ->
                        cellSize = size.width.toFloat() / level.boardSize
                        threshold = cellSize * 0.24f
                        start = offset
                        delta = Offset.Zero
                        fired = false
                    },
                    onDrag = { change, dragAmount ->
                        delta += dragAmount
                        change.consume()
                        if (fired || delta.getDistance() < threshold) {
                            // Below the threshold, or after a shift has fired, movement is still
                            // consumed but triggers nothing.
                            return@detectDragGestures
                        }
                        fired = true
                        if (abs(delta.x) > abs(delta.y)) {
                            // The row comes from where the drag started, not where it is now; for
                            // example, start.y 170 with cellSize 80 gives row 2. coerceIn keeps a
                            // touch on the far edge from producing boardSize.
                            val row = (start.y / cellSize).toInt().coerceIn(0, level.boardSize - 1)
                            val direction = if (delta.x > 0f) Direction.RIGHT else Direction.LEFT
                            currentOnShift(row, direction)
                        } else {
                            // The column is taken from the start x in the same way, so a vertical
                            // drag shifts the column it began in.
                            val column = (start.x / cellSize).toInt().coerceIn(0, level.boardSize - 1)
                            val direction = if (delta.y > 0f) Direction.DOWN else Direction.UP
                            currentOnShift(column, direction)
                        }
                    },
                    onDragEnd = {},
                    onDragCancel = {},
                )
            },
    ) {
        // The board is square, so minDimension equals the width, and every coordinate below is a
        // multiple of this cell size.
        val cellSize = size.minDimension / level.boardSize
        val outerCorner = CornerRadius(cellSize * 0.38f)
        val cellInset = cellSize * 0.055f
        val cellCorner = CornerRadius(cellSize * 0.22f)
        // Receivers are keyed by (row, column) for the match check on pieces; if two receivers
        // share a cell, associateBy keeps the last one.
        val receiversByPosition = level.receivers.associateBy { it.row to it.column }

        // Fills the whole canvas with the board colour, then the next call strokes a thin outline
        // over the same rounded shape.
        drawRoundRect(
            color = BoardSurface,
            cornerRadius = outerCorner,
        )
        drawRoundRect(
            color = OutlineSoft.copy(alpha = 0.7f),
            cornerRadius = outerCorner,
            style = Stroke(width = cellSize * 0.012f),
        )

        // Each cell is inset by cellInset on every side, leaving gaps of two insets between
        // neighbours; with cellSize 80 the inset is 4.4 and the drawn square is 71.2.
        for (row in 0 until level.boardSize) {
            for (column in 0 until level.boardSize) {
                val topLeft = Offset(column * cellSize + cellInset, row * cellSize + cellInset)
                val cellDrawSize = Size(cellSize - cellInset * 2f, cellSize - cellInset * 2f)
                if (BoardPosition(row, column) in level.walls) {
                    drawWallCell(
                        topLeft = topLeft,
                        size = cellDrawSize,
                        cellSize = cellSize,
                        corner = cellCorner,
                    )
                } else {
                    drawRoundRect(
                        color = CellSurface.copy(alpha = 0.78f),
                        topLeft = topLeft,
                        size = cellDrawSize,
                        cornerRadius = cellCorner,
                    )
                }
            }
        }

        // Teleports are painted before receivers and pieces so that those sit on top of them.
        drawTeleports(level.teleports, cellSize)

        // Two or more receivers with the same groupId form a match group.
        val receiverGroups = level.receivers
            .groupBy { it.groupId }
            .filterValues { it.size > 1 }

        // A group is framed by the bounding box of its members, so cells inside that rectangle
        // that belong to no member are covered too. For example, members at (1,1) and (2,3) give a
        // box spanning rows 1–2 and columns 1–3, inset by cellInset on each side.
        receiverGroups.values.forEach { group ->
            val minRow = group.minOf { it.row }
            val maxRow = group.maxOf { it.row }
            val minColumn = group.minOf { it.column }
            val maxColumn = group.maxOf { it.column }
            val groupTopLeft = Offset(minColumn * cellSize + cellInset, minRow * cellSize + cellInset)
            val groupInset = cellInset * 2f
            val groupSize = Size(
                width = (maxColumn - minColumn + 1) * cellSize - groupInset,
                height = (maxRow - minRow + 1) * cellSize - groupInset,
            )
            // The frame colour comes from the group's first receiver.
            val color = group.first().color.toUiColor()
            val groupCorner = CornerRadius(cellSize * 0.3f)
            drawRoundRect(
                color = color.copy(alpha = 0.06f),
                topLeft = groupTopLeft,
                size = groupSize,
                cornerRadius = groupCorner,
            )
            drawRoundRect(
                color = color.copy(alpha = 0.2f),
                topLeft = groupTopLeft,
                size = groupSize,
                cornerRadius = groupCorner,
                style = Stroke(width = cellSize * 0.018f),
            )
        }

        // Each receiver is drawn as a soft disc, a ring and a centre dot whose radius equals
        // cellInset.
        level.receivers.forEach { receiver ->
            val center = Offset((receiver.column + 0.5f) * cellSize, (receiver.row + 0.5f) * cellSize)
            val color = receiver.color.toUiColor()
            drawCircle(
                color = color.copy(alpha = 0.10f),
                radius = cellSize * 0.36f,
                center = center,
            )
            drawCircle(
                color = color.copy(alpha = 0.88f),
                radius = cellSize * 0.28f,
                center = center,
                style = Stroke(width = cellSize * 0.065f),
            )
            drawCircle(
                color = color.copy(alpha = 0.9f),
                radius = cellInset,
                center = center,
            )
        }

        // Reading motionProgress.value inside the draw block makes the Canvas redraw on every
        // animation frame.
        val progress = motionProgress.value
        // A piece with no id in fromPieces falls back to itself below, so it appears at its
        // destination without moving.
        val fromById = fromPieces.associateBy { it.id }
        val blockSize = cellSize * 0.66f
        val halfBlock = blockSize / 2f
        val drawWidth = size.width
        val drawHeight = size.height
        // The canvas is saved and clipped to its own bounds so ghost copies past the edges are cut
        // off; the finally block restores it even if drawing throws.
        drawContext.canvas.save()
        try {
            drawContext.transform.clipRect(
                left = 0f,
                top = 0f,
                right = drawWidth,
                bottom = drawHeight,
                clipOp = ClipOp.Intersect,
            )
            toPieces.forEach { piece ->
                val from = fromById[piece.id] ?: piece
                // Be wrap-aware: shortest path between positions on a torus board.
                val interpolatedRow = if (from.row != piece.row) {
                    // For example, with boardSize 5, a row going from 4 to 0 becomes 4 to 5, so
                    // the piece slides off the bottom edge and its wrapped ghost enters from the
                    // top.
                    val actualRow = adjustForWrap(from.row, piece.row, level.boardSize)
                    from.row + (actualRow - from.row) * progress
                } else from.row.toFloat()
                val interpolatedColumn = if (from.column != piece.column) {
                    val actualColumn = adjustForWrap(from.column, piece.column, level.boardSize)
                    from.column + (actualColumn - from.column) * progress
                } else from.column.toFloat()
                val drawCenter = Offset(
                    x = (interpolatedColumn + 0.5f) * cellSize,
                    y = (interpolatedRow + 0.5f) * cellSize,
                )
                // The match is checked against the destination cell, so a moving piece is compared
                // with the receiver it is heading to.
                val receiver = receiversByPosition[piece.row to piece.column]
                // A piece is moving when its row or column differs between the two snapshots.
                val isMoving = from.row != piece.row || from.column != piece.column
                // Match flash appears once the piece is most of the way to its destination.
                val isMatched = receiver?.color == piece.color && (!isMoving || progress > 0.75f)
                // Draw ghost copies in all 9 wrap offsets so pieces sliding across
                // the torus boundary appear on the opposite edge simultaneously.
                for (wrapDx in -1..1) {
                    for (wrapDy in -1..1) {
                        val ghostCenter = Offset(
                            drawCenter.x + wrapDx * drawWidth,
                            drawCenter.y + wrapDy * drawHeight,
                        )
                        // A ghost is skipped when its centre lies more than one cell outside the
                        // canvas; a wrapped copy is kept only for a piece within about a cell of
                        // the opposite edge.
                        if (ghostCenter.x < -cellSize || ghostCenter.x > drawWidth + cellSize) continue
                        if (ghostCenter.y < -cellSize || ghostCenter.y > drawHeight + cellSize) continue
                        drawPiece(
                            center = ghostCenter,
                            blockSize = blockSize,
                            halfBlock = halfBlock,
                            cellSize = cellSize,
                            color = piece.color.toUiColor(),
                            kind = piece.kind,
                            isMatched = isMatched,
                        )
                    }
                }
            }
        } finally {
            drawContext.canvas.restore()
            // After the restore, the width and height captured before clipping are written back to
            // the draw context.
            drawContext.size = Size(drawWidth, drawHeight)
        }

        // The hint is painted last, above the pieces.
        hintMove?.let { move ->
            drawHintOverlay(move, cellSize, hintAlpha)
        }
    }
}

/**
 * Replaces the target with target ± size whenever the direct step is longer than half the board,
 * so interpolation takes the shorter way around. With size 6, going from 0 to 4 gives delta 4 > 3,
 * so the result is −2. Because of integer division, size 5 wraps once the delta reaches 3, and a
 * delta of exactly size/2 is never wrapped.
 */
private fun adjustForWrap(from: Int, target: Int, size: Int): Int {
    val delta = target - from
    return when {
        delta > size / 2 -> target - size
        delta < -size / 2 -> target + size
        else -> target
    }
}

/**
 * Highlights the row or column named by lineIndex and draws a white arrow at its centre pointing
 * in the shift direction. With a pulse between 0.25 and 0.75, the fill alpha ranges from 0.105 to
 * 0.155.
 */
private fun DrawScope.drawHintOverlay(move: ShiftMove, cellSize: Float, pulse: Float) {
    val inset = cellSize * 0.055f
    val corner = CornerRadius(cellSize * 0.22f)
    val horizontal = move.direction.isHorizontal
    // A horizontal move spans the full width of row lineIndex; a vertical move spans the full
    // height of that column. Both are inset like the cells.
    val lineTopLeft = if (horizontal) Offset(inset, move.lineIndex * cellSize + inset) else Offset(move.lineIndex * cellSize + inset, inset)
    val lineSize = if (horizontal) Size(size.width - inset * 2f, cellSize - inset * 2f) else Size(cellSize - inset * 2f, size.height - inset * 2f)
    val lineCenter = if (horizontal) {
        Offset(size.width / 2f, (move.lineIndex + 0.5f) * cellSize)
    } else {
        Offset((move.lineIndex + 0.5f) * cellSize, size.height / 2f)
    }
    drawRoundRect(color = Mint.copy(alpha = 0.08f + pulse * 0.1f), topLeft = lineTopLeft, size = lineSize, cornerRadius = corner)
    drawRoundRect(color = Mint.copy(alpha = 0.42f + pulse * 0.35f), topLeft = lineTopLeft, size = lineSize, cornerRadius = corner, style = Stroke(width = cellSize * 0.028f))

    // A unit vector in the shift direction, in screen coordinates where y grows downward.
    val point = when (move.direction) {
        Direction.LEFT -> Offset(-1f, 0f)
        Direction.RIGHT -> Offset(1f, 0f)
        Direction.UP -> Offset(0f, -1f)
        Direction.DOWN -> Offset(0f, 1f)
    }
    // The shaft is 0.42 of a cell long and centred on the line's midpoint.
    val radius = cellSize * 0.42f / 2f
    val start = lineCenter - point * radius
    val end = lineCenter + point * radius
    // The arrowhead is two strokes from the tip back along the shaft by 0.15 cell, offset ±0.12
    // cell along this perpendicular.
    val normal = Offset(-point.y, point.x) * (cellSize * 0.12f)
    val stem = end - point * (cellSize * 0.15f)
    // A dark disc behind the arrow keeps it readable over pieces of any colour.
    drawCircle(color = Color.Black.copy(alpha = 0.36f), radius = cellSize * 0.27f, center = lineCenter)
    drawLine(color = Color.White.copy(alpha = 0.92f), start = start, end = end, strokeWidth = inset, cap = StrokeCap.Round)
    drawLine(color = Color.White.copy(alpha = 0.92f), start = end, end = stem + normal, strokeWidth = inset, cap = StrokeCap.Round)
    drawLine(color = Color.White.copy(alpha = 0.92f), start = end, end = stem - normal, strokeWidth = inset, cap = StrokeCap.Round)
}

/**
 * Draws a piece centred on center as layered rounded squares: an optional glow, a shadow, the
 * body, a highlight strip, a glyph for the piece kind, and an optional white halo. blockSize is
 * passed in as 0.66 of a cell.
 */
private fun DrawScope.drawPiece(
    center: Offset,
    blockSize: Float,
    halfBlock: Float,
    cellSize: Float,
    color: Color,
    kind: PieceKind,
    isMatched: Boolean,
) {
    val topLeft = Offset(center.x - halfBlock, center.y - halfBlock)
    val cornerRadius = CornerRadius(blockSize * 0.25f)

    // Soft glow behind matched pieces only
    if (isMatched) {
        drawCircle(color.copy(alpha = 0.16f), radius = blockSize * 0.85f, center = center)
    }

    // The shadow is the same square shifted down by 3.5% of a cell.
    drawRoundRect(
        color = Color.Black.copy(alpha = 0.28f),
        topLeft = topLeft + Offset(0f, cellSize * 0.035f),
        size = Size(blockSize, blockSize),
        cornerRadius = cornerRadius,
    )
    drawRoundRect(
        color = color,
        topLeft = topLeft,
        size = Size(blockSize, blockSize),
        cornerRadius = cornerRadius,
    )
    drawRoundRect(
        color = Color.White.copy(alpha = 0.20f),
        topLeft = topLeft + Offset(blockSize * 0.14f, blockSize * 0.12f),
        size = Size(blockSize * 0.72f, blockSize * 0.16f),
        cornerRadius = CornerRadius(blockSize * 0.08f),
    )

    // Only LOCK and CHAMELEON pieces get a glyph; NORMAL pieces stay plain.
    when (kind) {
        PieceKind.NORMAL  -> Unit
        PieceKind.LOCK    -> drawLockGlyph(center, blockSize)
        PieceKind.CHAMELEON -> drawChameleonGlyph(center, blockSize)
    }

    // White outline halo shown while the piece is inside its matching receiver
    if (isMatched) {
        // The halo extends 0.02 cell beyond the block on every side.
        drawRoundRect(
            color = Color.White.copy(alpha = 0.72f),
            topLeft = topLeft - Offset(cellSize * 0.02f, cellSize * 0.02f),
            size = Size(blockSize + cellSize * 0.04f, blockSize + cellSize * 0.04f),
            cornerRadius = CornerRadius(blockSize * 0.27f),
            style = Stroke(width = cellSize * 0.026f),
        )
    }
}

/**
 * Fills the wall cell, strokes its edge, then adds a diagonal line and a small dot as texture.
 */
private fun DrawScope.drawWallCell(
    topLeft: Offset,
    size: Size,
    cellSize: Float,
    corner: CornerRadius,
) {
    drawRoundRect(
        color = WallSurface,
        topLeft = topLeft,
        size = size,
        cornerRadius = corner,
    )
    drawRoundRect(
        color = WallLine.copy(alpha = 0.75f),
        topLeft = topLeft,
        size = size,
        cornerRadius = corner,
        style = Stroke(width = cellSize * 0.018f),
    )
    // The diagonal runs from the lower-left corner to the upper-right corner, each end inset 0.2
    // cell from the drawn square.
    val tieInset = cellSize * 0.20f
    drawLine(
        color = WallLine.copy(alpha = 0.42f),
        start = Offset(topLeft.x + tieInset, topLeft.y + size.height - tieInset),
        end = Offset(topLeft.x + size.width - tieInset, topLeft.y + tieInset),
        strokeWidth = cellSize * 0.035f,
        cap = StrokeCap.Round,
    )
    drawCircle(
        color = WallLine.copy(alpha = 0.28f),
        radius = cellSize * 0.035f,
        center = Offset(topLeft.x + size.width * 0.30f, topLeft.y + size.height * 0.32f),
    )
}

/**
 * For each pair, draws a faint connecting line between the two cell centres and then both end
 * markers, so the markers cover the line's ends.
 */
private fun DrawScope.drawTeleports(teleports: List<TeleportPair>, cellSize: Float) {
    teleports.forEach { pair ->
        val first = Offset((pair.first.column + 0.5f) * cellSize, (pair.first.row + 0.5f) * cellSize)
        val second = Offset((pair.second.column + 0.5f) * cellSize, (pair.second.row + 0.5f) * cellSize)
        drawLine(
            color = TeleportBlue.copy(alpha = 0.16f),
            start = first,
            end = second,
            strokeWidth = cellSize * 0.025f,
            cap = StrokeCap.Round,
        )
        drawTeleportCell(first, cellSize)
        drawTeleportCell(second, cellSize)
    }
}

/**
 * Draws a faint disc, a ring, an arc and a solid centre dot. In Compose, angles start at three
 * o'clock and run clockwise, so the 30° to 145° arc lies along the lower part of the marker.
 */
private fun DrawScope.drawTeleportCell(center: Offset, cellSize: Float) {
    drawCircle(
        color = TeleportBlue.copy(alpha = 0.08f),
        radius = cellSize * 0.34f,
        center = center,
    )
    drawCircle(
        color = TeleportBlue.copy(alpha = 0.70f),
        radius = cellSize * 0.29f,
        center = center,
        style = Stroke(width = cellSize * 0.045f),
    )
    drawArc(
        color = TeleportBlue.copy(alpha = 0.90f),
        startAngle = 30f,
        sweepAngle = 115f,
        useCenter = false,
        topLeft = Offset(center.x - cellSize * 0.18f, center.y - cellSize * 0.18f),
        size = Size(cellSize * 0.36f, cellSize * 0.36f),
        style = Stroke(width = cellSize * 0.05f, cap = StrokeCap.Round),
    )
    drawCircle(
        color = TeleportBlue,
        radius = cellSize * 0.045f,
        center = center,
    )
}

/**
 * Draws a padlock: the upper half-circle arc is the shackle above the body, the body starts just
 * above the centre, and a white dot near the body's middle is the keyhole.
 */
private fun DrawScope.drawLockGlyph(center: Offset, blockSize: Float) {
    val bodyWidth = blockSize * 0.34f
    val bodyHeight = blockSize * 0.23f
    val bodyTopLeft = Offset(center.x - bodyWidth / 2f, center.y - blockSize * 0.02f)
    val shackleSize = blockSize * 0.20f
    drawArc(
        color = Color.Black.copy(alpha = 0.48f),
        startAngle = 180f,
        sweepAngle = 180f,
        useCenter = false,
        topLeft = Offset(center.x - bodyHeight / 2f, bodyTopLeft.y - shackleSize * 0.78f),
        size = Size(bodyHeight, shackleSize),
        style = Stroke(width = blockSize * 0.05f, cap = StrokeCap.Round),
    )
    drawRoundRect(
        color = Color.Black.copy(alpha = 0.40f),
        topLeft = bodyTopLeft,
        size = Size(bodyWidth, bodyHeight),
        cornerRadius = CornerRadius(blockSize * 0.055f),
    )
    drawCircle(
        color = Color.White.copy(alpha = 0.72f),
        radius = blockSize * 0.035f,
        center = Offset(center.x, bodyTopLeft.y + bodyHeight * 0.48f),
    )
}

/**
 * Three coloured dots side by side, 0.13 of the block apart, placed below the block's centre.
 */
private fun DrawScope.drawChameleonGlyph(center: Offset, blockSize: Float) {
    val radius = blockSize * 0.052f
    val spread = blockSize * 0.13f
    val y = center.y + blockSize * 0.20f
    drawCircle(Coral, radius, Offset(center.x - spread, y))
    drawCircle(Mint, radius, Offset(center.x, y))
    drawCircle(Gold, radius, Offset(center.x + spread, y))
}
