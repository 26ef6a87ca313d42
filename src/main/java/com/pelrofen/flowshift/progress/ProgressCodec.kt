/*
 * Converts PlayerProgress to and from a single java.util.Properties text string so it can be
 * stored as one value. encode writes the four counters, a comma-joined achievement list and four
 * keys per level record; decode finds each level through its bestMoves key and reads the other
 * fields under the same prefix. Decoding is lenient: blank or unloadable text gives a default
 * PlayerProgress, missing or non-numeric counters become 0, and malformed level entries are
 * dropped. The version key is written but decode does not read it.
 */
package com.pelrofen.flowshift.progress

import com.pelrofen.flowshift.game.model.Difficulty
import java.io.StringReader
import java.io.StringWriter
import java.util.Properties

object ProgressCodec {
    private const val VERSION = "1"
    private const val KEY_VERSION = "version"
    private const val KEY_TOTAL_MOVES = "totalMoves"
    private const val KEY_HINTS_USED = "hintsUsed"
    private const val KEY_UNDOS_USED = "undosUsed"
    private const val KEY_FAILED_LEVELS = "failedLevels"
    private const val KEY_ACHIEVEMENTS = "achievements"
    private const val LEVEL_PREFIX = "level"
    private const val BEST_MOVES_SUFFIX = "bestMoves"

    fun encode(progress: PlayerProgress): String {
        val properties = Properties()
        properties[KEY_VERSION] = VERSION
        properties[KEY_TOTAL_MOVES] = progress.totalMoves.toString()
        properties[KEY_HINTS_USED] = progress.hintsUsed.toString()
        properties[KEY_UNDOS_USED] = progress.undosUsed.toString()
        properties[KEY_FAILED_LEVELS] = progress.failedLevels.toString()
        // Sorting makes the output the same for equal sets; an empty set is stored as "", which
        // decode filters back to an empty set.
        properties[KEY_ACHIEVEMENTS] = progress.unlockedAchievements.sorted().joinToString(",")

        // Level records are stored as level.<DIFFICULTY>.<number>.<field>
        progress.levelRecords.forEach { (key, record) ->
            val prefix = "$LEVEL_PREFIX.${key.difficulty.name}.${key.levelNumber}"
            // decode uses this key as the marker for a record, so a level is only restored when
            // its bestMoves entry exists and parses.
            properties["$prefix.$BEST_MOVES_SUFFIX"] = record.bestMoves.toString()
            properties["$prefix.bestStars"] = record.bestStars.toString()
            properties["$prefix.clean"] = record.everClean.toString()
            // Mechanics are stored by enum name, in ordinal order so equal sets give equal text.
            properties["$prefix.mechanics"] = record.mechanics
                .sortedBy { it.ordinal }
                .joinToString(",") { it.name }
        }

        return StringWriter()
            .also { writer -> properties.store(writer, null) }
            .toString()
    }

    fun decode(encoded: String): PlayerProgress {
        // Blank input skips parsing entirely, which is also what a first run with nothing saved
        // produces.
        if (encoded.isBlank()) return PlayerProgress()

        val properties = Properties()
        // Properties.load can throw on malformed escape sequences; a failure discards everything
        // rather than keeping partially loaded values.
        val decoded = runCatching {
            properties.load(StringReader(encoded))
        }

        if (decoded.isFailure) return PlayerProgress()

        // For example "level.EASY.3.bestMoves" selects the record whose other keys start with
        // "level.EASY.3".
        val records = properties.stringPropertyNames()
            .filter { it.endsWith(".$BEST_MOVES_SUFFIX") }
            .mapNotNull { propertyName -> properties.decodeRecord(propertyName) }
            .toMap()

        return PlayerProgress(
            totalMoves = properties.intValue(KEY_TOTAL_MOVES),
            hintsUsed = properties.intValue(KEY_HINTS_USED),
            undosUsed = properties.intValue(KEY_UNDOS_USED),
            failedLevels = properties.intValue(KEY_FAILED_LEVELS),
            levelRecords = records,
            unlockedAchievements = (properties.getProperty(KEY_ACHIEVEMENTS) ?: "")
                .split(',')
                .filter { it.isNotBlank() }
                .toSet()
        )
    }

    private fun Properties.decodeRecord(bestMovesProperty: String): Pair<LevelKey, LevelRecord>? {
        val prefix = bestMovesProperty.removeSuffix(".$BEST_MOVES_SUFFIX")
        val parts = prefix.split('.')
        // The prefix must split into exactly three parts, e.g. "level.EASY.3" becomes ["level",
        // "EASY", "3"].
        if (parts.size != 3 || parts[0] != LEVEL_PREFIX) return null

        // An unknown difficulty name drops the whole record.
        val difficulty = runCatching { Difficulty.valueOf(parts[1]) }.getOrNull() ?: return null
        val levelNumber = parts[2].toIntOrNull() ?: return null
        val key = LevelKey(difficulty, levelNumber)

        val bestMoves = getProperty(bestMovesProperty)?.toIntOrNull() ?: return null
        // Unlike bestMoves, a missing or bad bestStars value does not drop the record; it becomes
        // 0.
        val bestStars = intValue("$prefix.bestStars")
        val mechanics = (getProperty("$prefix.mechanics") ?: "")
            .split(',')
            .mapNotNull { name -> runCatching { LevelMechanic.valueOf(name) }.getOrNull() }
            .toSet()
        // Only "true", in any letter case, reads as true; a missing key reads as false.
        val everClean = getProperty("$prefix.clean").orEmpty().toBoolean()

        return key to LevelRecord(bestMoves, bestStars, everClean, mechanics)
    }

    /**
     * A missing key or a non-integer such as "abc" yields 0.
     */
    private fun Properties.intValue(key: String): Int = getProperty(key)?.toIntOrNull() ?: 0
}
