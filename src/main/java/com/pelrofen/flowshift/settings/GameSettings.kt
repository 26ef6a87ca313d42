/*
 * User options, both on by default.
 */
package com.pelrofen.flowshift.settings

data class GameSettings(
    val moveLimitEnabled: Boolean = true,
    val musicEnabled: Boolean = true
)
