/*
 * Builds a local Users row from a server JSON object, filling each missing field with a default.
 * The current timestamp is read once, so an object lacking both "created_at" and "updated_at" gets
 * identical values for them. String flags "1" become true, and nullable fields go through two
 * private helpers that turn absent, JSON-null or unparsable values into null.
 */
package ir.melvetia.myapplication.sync.map.adminPanel

import ir.melvetia.myapplication.data.entity.Users
import org.json.JSONObject

/**
 * Maps a remote user JSON DTO to the local [Users] entity.
 */
fun JSONObject.toUserAsStudentsEntity(): Users {

    val currentDateTime = getCurrentDateTimeString()
    // Flags are compared as strings, so both 1 and "1" give true. A "version" of "abc" fails
    // toIntOrNull and falls back to 1.
    return Users(
        0,
        this.optString("username", ""),
        this.optString("name", ""),
        this.optString("last_name", ""),
        this.optString("password", ""),
        this.optNullableString("email"),
        this.optInt("role_id", 0),
        this.optString("created_at", currentDateTime),
        this.optString("updated_at", currentDateTime),
        this.optString("is_synced", "0") == "1",
        this.optNullableInt("remote_id"),
        this.optString("deleted", "0") == "1",
        this.optNullableInt("id"),
        this.optString("version", "1").toIntOrNull() ?: 1
    )
}

// helper functions for JSONObject
private fun JSONObject.optNullableString(key: String): String? =
    if (this.isNull(key)) null else this.optString(key, null)?.takeIf { it.isNotBlank() }

/**
 * The value is read as a string and then parsed, so 42 and "42" both give 42, while 4.5 gives
 * "4.5", which parses to null.
 */
private fun JSONObject.optNullableInt(key: String): Int? =
    if (this.has(key) && !this.isNull(key)) this.optString(key, null)?.toIntOrNull() else null
