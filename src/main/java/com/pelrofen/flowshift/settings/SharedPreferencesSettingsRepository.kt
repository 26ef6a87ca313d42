/*
 * Stores each GameSettings field as its own boolean in a private SharedPreferences file. A missing
 * key reads as true, matching the GameSettings defaults, so a first run behaves like
 * GameSettings().
 */
package com.pelrofen.flowshift.settings

import android.content.Context

class SharedPreferencesSettingsRepository(context: Context) : SettingsRepository {
    /**
     * Using the application context keeps this repository from holding on to a shorter-lived
     * context such as an Activity.
     */
    private val preferences = context.applicationContext.getSharedPreferences(
        PREFERENCES_NAME,
        Context.MODE_PRIVATE
    )

    override fun load(): GameSettings {
        return GameSettings(
            moveLimitEnabled = preferences.getBoolean(KEY_MOVE_LIMIT_ENABLED, true),
            musicEnabled = preferences.getBoolean(KEY_MUSIC_ENABLED, true)
        )
    }

    override fun save(settings: GameSettings) {
        // Both values go through one editor, so they are applied together; apply writes to disk in
        // the background.
        preferences.edit()
            .putBoolean(KEY_MOVE_LIMIT_ENABLED, settings.moveLimitEnabled)
            .putBoolean(KEY_MUSIC_ENABLED, settings.musicEnabled)
            .apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "flowshift_settings"
        const val KEY_MOVE_LIMIT_ENABLED = "move_limit_enabled"
        const val KEY_MUSIC_ENABLED = "music_enabled"
    }
}
