/*
 * Maps one server JSON object to a StudentClass row linking a student's national code to a class,
 * with local id 0 and version 1 when absent.
 */
package ir.melvetia.myapplication.sync.map.student

import ir.melvetia.myapplication.data.entity.StudentClass
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun JSONObject.toStudentClassEntityForStudents(): StudentClass {
    val todayDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    val currentLocalDateTime  = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    // Flags compare optString to "1", so {"deleted":1} gives true but {"deleted":true} gives
    // false; a missing or JSON-null class_id makes serverClassId null while classId falls to 0.
    return StudentClass(
        id = 0,
        studentNationalCode = optString("student_id", ""),
        classId = optInt("class_id"),
        createdAt = optString("created_at", todayDate),
        updatedAt = optString("updated_at", currentLocalDateTime),
        deleted = optString("deleted") == "1",
        isSynced = optString("isSynced") == "1",

        serverId = optInt("id").takeIf { !isNull("id") },

        serverClassId = optInt("class_id").takeIf { !isNull("class_id") },

        version = optInt("version", 1)
    )
}
