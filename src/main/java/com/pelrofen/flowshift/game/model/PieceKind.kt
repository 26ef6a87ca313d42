/*
 * Lists the three kinds a Piece can have; Piece uses NORMAL unless given another.
 */
package com.pelrofen.flowshift.game.model

enum class PieceKind {
    NORMAL,
    LOCK,
    CHAMELEON,
}
