/*
 * Maps one student JSON record from the teacher panel to a new local Student with id 0 and
 * isSynced set to false, filling missing timestamps with the current time.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.Student
import org.json.JSONObject

fun JSONObject.ToStudentsEntityForTeacher(): Student {
    // mobile, birthDate, className and address are null when the key is absent or JSON null.
    // Numeric fields are parsed from text, so a non-numeric class_id, grade_id, gender or
    // server_id gives null, while school_id falls back to 0 and version to 1. deleted is true only
    // for 1.
    return Student(
        id=0,
        nationalCode = optString("national_code", ""),
        schoolId = optString("school_id", "0").toIntOrNull() ?: 0,
        serverClassId = optString("server_class_id")?.toIntOrNull(),
        classId = optString("class_id")?.toIntOrNull(),
        fatherName = optString("father_name", ""),
        mobile = if (isNull("mobile")) null else optString("mobile"),
        birthDate = if (isNull("birth_date")) null else optString("birth_date"),
        gender = optString("gender")?.toIntOrNull(),
        createdAt = optString("created_at", SessionEntity.getCurrentDateTimeString()),
        updatedAt = optString("updated_at", SessionEntity.getCurrentDateTimeString()),
        className = if (isNull("class_name")) null else optString("class_name"),
        address = if (isNull("address")) null else optString("address"),
        gradeId = optString("grade_id")?.toIntOrNull(),
        isSynced = false,
        deleted = optString("deleted") == "1",
        serverId = optString("server_id")?.toIntOrNull(),
        version = optString("version", "1").toIntOrNull() ?: 1  // نگاشت درست version
    )

}
