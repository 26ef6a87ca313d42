/*
 * Contract for loading and saving GameSettings.
 */
package com.pelrofen.flowshift.settings

interface SettingsRepository {
    fun load(): GameSettings
    fun save(settings: GameSettings)
}
