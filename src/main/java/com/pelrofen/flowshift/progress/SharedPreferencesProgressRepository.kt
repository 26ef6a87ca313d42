/*
 * Keeps PlayerProgress as one encoded string in a private SharedPreferences file, with
 * ProgressCodec owning the format. When nothing is stored, load passes "" to the codec, which
 * returns default progress.
 */
package com.pelrofen.flowshift.progress

import android.content.Context

class SharedPreferencesProgressRepository(context: Context) : ProgressRepository {
    private val preferences = context.applicationContext.getSharedPreferences(
        PREFERENCES_NAME,
        Context.MODE_PRIVATE
    )

    override fun load(): PlayerProgress {
        return ProgressCodec.decode(preferences.getString(KEY_PROGRESS, "").orEmpty())
    }

    override fun save(progress: PlayerProgress) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later load sees the new value.
        preferences.edit()
            .putString(KEY_PROGRESS, ProgressCodec.encode(progress))
            .apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "flowshift_progress"
        const val KEY_PROGRESS = "player_progress"
    }
}
