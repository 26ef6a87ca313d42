/*
 * Visual categories for definitions; several definitions share the same icon.
 */
package com.pelrofen.flowshift.progress

enum class AchievementIcon {
    FLOW,
    STAR,
    CLEAN,
    WALL,
    LOCK,
    CHAMELEON,
    DOUBLE,
    TELEPORT,
    TROPHY,
    EXPERT,
    COMPASS,
}
