/*
 * Contract for loading and saving the player's PlayerProgress.
 */
package com.pelrofen.flowshift.progress

interface ProgressRepository {
    fun load(): PlayerProgress
    fun save(progress: PlayerProgress)
}
