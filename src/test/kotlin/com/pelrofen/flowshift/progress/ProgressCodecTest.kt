/*
 * Checks that ProgressCodec round-trips a full PlayerProgress, and that decoding keeps what it can
 * read from damaged text.
 */
package com.pelrofen.flowshift.progress

import com.pelrofen.flowshift.game.model.Difficulty
import org.junit.Assert.assertEquals
import org.junit.Test

class ProgressCodecTest {
    @Test
    fun encodedProgressDecodesToTheSameProgress() {
        // Every field holds a non-default value. The two records cover both an empty mechanic set
        // and a set of two.
        val progress = PlayerProgress(
            totalMoves = 41,
            hintsUsed = 3,
            undosUsed = 2,
            failedLevels = 1,
            levelRecords = mapOf(
                LevelKey(Difficulty.EASY, 1) to LevelRecord(4, 3, true, emptySet()),
                LevelKey(Difficulty.EXPERT, 12) to LevelRecord(15, 2, false, setOf(LevelMechanic.WALLS, LevelMechanic.TELEPORTS)),
            ),
            unlockedAchievements = setOf("first_flow", "clean_start"),
        )
        assertEquals(progress, ProgressCodec.decode(ProgressCodec.encode(progress)))
    }

    @Test
    fun blankOrBrokenInputGivesWhatCanBeRead() {
        // Whitespace-only text decodes to default progress.
        assertEquals(PlayerProgress(), ProgressCodec.decode(" \n"))
        // A malformed escape makes the whole text unreadable.
        assertEquals(PlayerProgress(), ProgressCodec.decode("totalMoves=5\nbad=\\uZZZZ"))
        // trimIndent removes the shared indentation, so each line is read as a key=value pair.
        val partial = ProgressCodec.decode(
            """
            totalMoves=seven
            hintsUsed=2
            level.EASY.2.bestMoves=6
            level.EASY.2.mechanics=WALLS,GONE
            level.EASY.x.bestMoves=3
            level.NIGHTMARE.1.bestMoves=3
            level.EASY.4.bestMoves=many
            """.trimIndent(),
        )
        // Of the seven lines, only hintsUsed and the EASY 2 record survive. The text "seven"
        // leaves totalMoves at its default, and the unknown mechanic GONE is dropped. The record
        // keys with x and NIGHTMARE are skipped, and "many" yields no EASY 4 record at all. The
        // surviving record gets 0 stars and is not clean.
        assertEquals(PlayerProgress(hintsUsed = 2, levelRecords = mapOf(LevelKey(Difficulty.EASY, 2) to LevelRecord(6, 0, false, setOf(LevelMechanic.WALLS)))), partial)
    }
}
