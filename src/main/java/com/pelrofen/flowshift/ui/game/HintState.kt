/*
 * Hint lifecycle: Idle, Loading while solving, then Ready with a move or Unavailable.
 */
package com.pelrofen.flowshift.ui.game

import com.pelrofen.flowshift.game.model.ShiftMove

sealed interface HintState {
    data object Idle : HintState
    data object Loading : HintState
    data class Ready(val move: ShiftMove) : HintState
    data object Unavailable : HintState
}
