@file:JvmName("PlayerProgressKt")

package com.pelrofen.flowshift.progress

import com.pelrofen.flowshift.game.model.Level
import com.pelrofen.flowshift.game.model.PieceKind

/** Which mechanics appear in this [Level]. */
fun Level.detectedMechanics(): Set<LevelMechanic> = buildSet {
    if (walls.isNotEmpty()) add(LevelMechanic.WALLS)
    if (startingPieces.any { it.kind == PieceKind.LOCK }) add(LevelMechanic.LOCKS)
    if (startingPieces.any { it.kind == PieceKind.CHAMELEON }) add(LevelMechanic.CHAMELEONS)
    // Only a groupId shared by two or more receivers counts; groups of one receiver add nothing.
    if (receivers.groupBy { it.groupId }.values.any { group -> group.size > 1 }) {
        add(LevelMechanic.DOUBLE_RECEIVERS)
    }
    if (teleports.isNotEmpty()) add(LevelMechanic.TELEPORTS)
}
