/*
 * Builds a SessionEntity from one admin-panel JSON object, using the org.json opt accessors so
 * that a missing key falls back to a default instead of throwing. Flags and the weight factor are
 * parsed from their text form. Missing timestamps take the current time from
 * getCurrentDateTimeString, which lives in the student mapper's file.
 */
package ir.melvetia.myapplication.sync.map.adminPanel

import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.SessionType
import java.util.UUID
import org.json.JSONObject

fun JSONObject.toSessionForAdmin(): SessionEntity {
    // The id default is a fresh UUID, so an object without "id" gets a different id on each call.
    // Session type is matched case-insensitively: "quiz" gives QUIZ, while the default "NORMAL"
    // and any unknown text give OTHER. A weight_factor such as "abc" fails toFloatOrNull and
    // becomes 1.0f.
    return SessionEntity(
        id = this.optString("id", UUID.randomUUID().toString()),
        serverId = if (this.has("server_id") && !this.isNull("server_id")) this.optLong("server_id") else null,
        classId = this.optInt("class_id"),
        isSynced = this.optString("isSynced", "0") == "1",
        deleted = this.optString("deleted", "0") == "1",
        title = this.optString("title", ""),
        sessionID = if (this.has("sessionID") && !this.isNull("sessionID")) this.optInt("sessionID") else null,
        sessionType = when (this.optString("session_type", "NORMAL").uppercase()) {
            "EXAM" -> SessionType.EXAM
            "QUIZ" -> SessionType.QUIZ
            "HOMEWORK" -> SessionType.HOMEWORK
            else -> SessionType.OTHER
        },
        description = if (!this.isNull("description")) this.optString("description") else null,
        weightFactor = this.optString("weight_factor", "1").toFloatOrNull() ?: 1.0f,
        sessionDate = this.optString("session_date", getCurrentDateTimeString()),
        updatedAt = this.optString("updated_at", getCurrentDateTimeString()),
        createdAt = this.optString("created_at", getCurrentDateTimeString()),
        serverUpdatedAt = if (!this.isNull("server_updated_at")) this.optString("server_updated_at") else null,
        version = this.optInt("version", 1)
    )
}
