package com.pelrofen.flowshift.progress

import com.pelrofen.flowshift.game.model.Difficulty
import com.pelrofen.flowshift.game.model.Level
import com.pelrofen.flowshift.game.model.PieceKind

/**
 * A snapshot of the player's progression, derived from [levelRecords] plus a
 * couple of lifetime counters.  Immutable; [withCompletion] returns an updated copy.
 */
data class PlayerProgress(
    val totalMoves: Int = 0,
    val hintsUsed: Int = 0,
    val undosUsed: Int = 0,
    val failedLevels: Int = 0,
    val levelRecords: Map<LevelKey, LevelRecord> = emptyMap(),
    /** Achievements unlocked so far. */
    val unlockedAchievements: Set<String> = emptySet(),
) {
    /** Distinct levels solved at least once. */
    val completedLevels: Int get() = levelRecords.size

    /** Sum of the best star rating per solved level. */
    val totalStars: Int get() = levelRecords.values.sumOf { it.bestStars }

    /** Levels solved cleanly at least once. */
    val cleanLevels: Int get() = levelRecords.values.count { it.everClean }

    /** Levels currently at the 3-star best-ever rating. */
    val threeStarLevels: Int get() = levelRecords.values.count { it.bestStars == 3 }

    /** Distinct [Difficulty] tiers with at least one solved level. */
    val difficultiesPlayed: Int get() = levelRecords.keys.map { it.difficulty }.distinct().size

    /** Solved-level count for one difficulty tier. */
    fun completedLevels(difficulty: Difficulty): Int =
        levelRecords.count { it.key.difficulty == difficulty }

    /** Solved-level count for levels that involved [mechanic]. */
    fun completedWithMechanic(mechanic: LevelMechanic): Int =
        levelRecords.values.count { mechanic in it.mechanics }

    /** How many distinct mechanic categories the player has solved at least one level with. */
    fun distinctMechanicsCompleted(): Int =
        levelRecords.values.flatMapTo(mutableSetOf()) { it.mechanics }.size

    /**
     * Returns a copy with the completion of [level] (in [difficulty]) recorded — keeps the
     * best move count and best star rating seen, and latches [LevelRecord.everClean]
     * once achieved.
     */
    fun withCompletion(
        level: Level,
        difficulty: Difficulty,
        moves: Int,
        clean: Boolean,
    ): PlayerProgress {
        // The difficulty is part of the key, so equal level numbers in different tiers never
        // merge.
        val key = LevelKey(difficulty, level.number)
        // Null on first completion, so this run's moves become bestMoves and star comparison
        // starts from 0.
        val existing = levelRecords[key]
        // E.g. earlier 12 moves/2 stars, now 15 moves/3 stars gives bestMoves 12, bestStars 3: the
        // bests can come from different runs. Mechanics are recomputed, replacing the stored set.
        val updated = LevelRecord(
            bestMoves = minOf(existing?.bestMoves ?: moves, moves),
            bestStars = maxOf(existing?.bestStars ?: 0, level.starRating(moves)),
            everClean = (existing?.everClean ?: false) || clean,
            mechanics = level.detectedMechanics(),
        )
        // Replaces any earlier record for this key; counters and unlockedAchievements stay as they
        // were.
        return copy(levelRecords = levelRecords + (key to updated))
    }
}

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
