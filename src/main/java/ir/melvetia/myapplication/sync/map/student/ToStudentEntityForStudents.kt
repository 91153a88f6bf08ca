/*
 * Maps one server JSON object to a local Student row with id 0, keeping nullable fields null
 * rather than zero or empty when the server omits them.
 */
package ir.melvetia.myapplication.sync.map.student

import ir.melvetia.myapplication.data.entity.Student
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun JSONObject.toStudentEntityForStudents(): Student {
    // todayDate is the createdAt fallback and currentLocalDateTime the updatedAt fallback, both
    // formatted in the device's default locale.
    val todayDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    val currentLocalDateTime  = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    // Each Int? field uses takeIf { !isNull(key) }, so an absent or JSON-null key gives null,
    // while a present non-numeric value still gives 0; optional strings turn empty into null, and
    // is_synced and deleted are true only for the string "1".
    return Student(
        id = 0,
        nationalCode = optString("national_code", ""),
        schoolId = optInt("school_id", 0),
        parentUsername = optString("parent_username", ""),
        serverClassId = optInt("server_class_id").takeIf { !isNull("server_class_id") },
        classId = optInt("class_id").takeIf { !isNull("class_id") },
        fatherName = optString("father_name", ""),
        mobile = optString("mobile").let { if (it.isNotEmpty()) it else null },
        birthDate = optString("birth_date").let { if (it.isNotEmpty()) it else null },
        gender = optInt("gender").takeIf { !isNull("gender") },
        createdAt = optString("created_at", todayDate),
        updatedAt = optString("updated_at", currentLocalDateTime),
        className = optString("class_name").let { if (it.isNotEmpty()) it else null },
        address = optString("address").let { if (it.isNotEmpty()) it else null },
        gradeId = optInt("grade_id").takeIf { !isNull("grade_id") },
        isSynced = optString("is_synced") == "1",
        remoteId = optInt("remote_id").takeIf { !isNull("remote_id") },
        deleted = optString("deleted") == "1",
        serverId = optInt("server_id").takeIf { !isNull("server_id") },
        version = optInt("version", 1)
    )
}
