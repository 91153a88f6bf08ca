/*
 * Builds a Student from a flattened record whose keys carry student_ and user_ prefixes, marking
 * it as already synced with no school, class name or grade.
 */
package ir.melvetia.myapplication.sync.map.student

import ir.melvetia.myapplication.data.entity.Student
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun JSONObject.toStudentsEntity2(): Student {
    val localNow  = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    // student_id feeds both remoteId and serverId and is kept only when positive, and a
    // student_class_id of 0 or absent gives a null serverClassId; strings have no fallback, so
    // absent keys become empty strings, and timestamps come from the user_ fields.
    return Student(
        id              = 0,
        nationalCode    = optString("student_national_code"),
        schoolId        = 0,
        serverClassId   = optInt("student_class_id").takeIf { it != 0 },
        classId         = null,
        fatherName      = optString("student_father_name"),
        mobile          = optString("student_mobile"),
        birthDate       = optString("student_birth_date"),
        gender          = if (has("student_gender") && !isNull("student_gender"))
            optInt("student_gender") else null,
        createdAt       = optString("user_created_at"),
        updatedAt       = optString("user_updated_at"),
        className       = null,
        address         = optString("student_address"),
        gradeId         = null,
        isSynced        = true,
        remoteId        = optInt("student_id").takeIf        { it > 0 },
        deleted         = optInt("student_deleted") == 1,
        serverId        = optInt("student_id").takeIf { it > 0 },
    )
}
