/*
 * Converts a student's session JSON object into a SessionEntity. Missing or unparseable fields
 * fall back to defaults, while server_id and sessionID become null when absent.
 */
package unnamed

import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.SessionType

import java.util.UUID

import org.json.JSONObject

/**
 * The id defaults to a fresh random UUID only when "id" is missing. The sync and delete flags are
 * true only for the string "1", so "true" reads as false.
 */
fun JSONObject.toSessionEntityForStudent(): SessionEntity {
    return SessionEntity(
        id = optString("id", UUID.randomUUID().toString()),
        serverId = optInt("server_id").takeIf { has("server_id") }?.toLong(),
        classId = optInt("class_id", 0),
        isSynced = optString("isSynced") == "1",
        deleted = optString("deleted") == "1",
        title = optString("title"),
        sessionID = optInt("sessionID").takeIf { !isNull("sessionID") },
        sessionType = when (optString("session_type").uppercase()) {
            "EXAM" -> SessionType.EXAM
            "QUIZ" -> SessionType.QUIZ
            "HOMEWORK" -> SessionType.HOMEWORK
            else -> SessionType.EXAM
        },
        description = optString("description"),
        weightFactor = optString("weight_factor").toFloatOrNull() ?: 1.0f, // Default weight factor
        sessionDate = optString("session_date"),
        updatedAt = optString("updated_at"),
        createdAt = optString("created_at"),
        serverUpdatedAt = optString("server_updated_at"),
        version = optInt("version", 0, )
    )
}
