/*
 * Feature categories a level can contain; several may apply to one level.
 */
package com.pelrofen.flowshift.progress

enum class LevelMechanic { WALLS, LOCKS, CHAMELEONS, DOUBLE_RECEIVERS, TELEPORTS }
