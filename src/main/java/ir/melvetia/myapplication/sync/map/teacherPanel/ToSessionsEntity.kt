package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.SessionType
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Unlike toSessionEntityForTeacher, this always sets deleted to false. sessionDate, createdAt and
 * updatedAt fall back to the current time when they are missing or cannot be parsed.
 */
fun JSONObject.toSessionEntitySync(): SessionEntity {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    // تبدیل رشته تاریخ session_date به Date
    val sessionDate = optString("session_date").let {
        // The full timestamp pattern is tried first, then the date-only pattern. If both fail, the
        // current time is used.
        try { sdf.parse(it) }
        catch (e: Exception) { try { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(it) } catch (ex: Exception) { Date() } }
    } ?: Date()

    val updatedAt = optString("updated_at").let { try { sdf.parse(it) } catch (e: Exception) { Date() } }
    val createdAt = optString("created_at").let { try { sdf.parse(it) } catch (e: Exception) { Date() } } ?: Date()

    // تعیین نوع جلسه
    val sessionType = when(optString("session_type").uppercase(Locale.getDefault())) {
        "EXAM" -> SessionType.EXAM
        "QUIZ" -> SessionType.QUIZ
        "HOMEWORK" -> SessionType.HOMEWORK
        "OTHER" -> SessionType.OTHER
        else -> SessionType.OTHER
    }

    // optLong gives 0 for a missing or non-numeric server_id, so 0 becomes null. An empty
    // description also becomes null.
    return SessionEntity(
        serverId = optLong("server_id").let { if (it == 0L) null else it },
        classId = optInt("class_id", 0),
        isSynced = true,
        deleted = false,
        title = optString("title"),
        description = optString("description").let { if (it.isNullOrEmpty()) null else it },
        sessionType = sessionType,
        weightFactor = optString("weight_factor").toFloatOrNull() ?: 1.0f,
        sessionDate = sdf.format(sessionDate),
        updatedAt = sdf.format(updatedAt ?: Date()),
        createdAt = sdf.format(createdAt)
    )
}
