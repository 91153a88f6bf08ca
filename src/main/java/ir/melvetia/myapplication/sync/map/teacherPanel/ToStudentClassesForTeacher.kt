/*
 * Builds a local StudentClass link from one teacher-sync JSON record, with id 0 and serverClassId
 * null, storing the record's id as serverId.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.StudentClass
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun JSONObject.ToStudentClassesForTeacher(): StudentClass {
    val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    // class_id and version are parsed with toInt, so a non-numeric value throws
    // NumberFormatException. deleted and isSynced are true only when the value reads as 1.
    return StudentClass(
        id = 0,
        studentNationalCode = optString("student_id", ""),
        classId = optString("class_id", "0").toInt(),
        createdAt = optString("created_at", now),
        updatedAt = optString("updated_at", now),
        deleted = optString("deleted", "0") == "1",
        isSynced = optString("isSynced", "0") == "1",
        serverId = optString("id").toIntOrNull(),
        serverClassId = null, // مقدار اولیه null است
        version = optString("version", "1").toInt()
    )
}
