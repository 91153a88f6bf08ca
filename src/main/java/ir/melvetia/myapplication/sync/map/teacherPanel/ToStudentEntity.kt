package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.Student
import org.json.JSONObject

/**
 * تبدیل JSONObject دریافتی از سرور به موجودیت Student.
 */
fun JSONObject.toStudentEntity(): Student {
    // The text "null" and empty strings count as missing, so nationalCode and fatherName become ""
    // and the optional fields become null. is_synced defaults to true unless it is exactly "true"
    // or "false". deleted is true for "true" in any case and for 1.
    return Student(
        id = 0,
        nationalCode = optString("national_code").takeIf { it != "null" && it.isNotEmpty() }
            ?: "", // کد ملی همیشه یک مقدار String دارد
        schoolId = optString("school_id").toIntOrNull() ?: 0, // تبدیل امن به Int
        serverId = optString("id").toIntOrNull(), // تبدیل امن به Int
        serverClassId = optString("server_class_id").toIntOrNull(),
        classId = optString("class_id").toIntOrNull() ?: 0,
        fatherName = optString("father_name").takeIf { it != "null" && it.isNotEmpty() }
            ?: "", // نام پدر همیشه یک مقدار String دارد
        mobile = optString("mobile").takeIf { it != "null" && it.isNotEmpty() }, // موبایل اختیاری است
        birthDate = optString("birth_date").takeIf { it != "null" && it.isNotEmpty() }, // تاریخ تولد اختیاری است
        gender = optString("gender").toIntOrNull(), // جنسیت اختیاری است (toInt)
        createdAt = optString("created_at"),
        updatedAt = optString("updated_at"),
        className = optString("class_name").takeIf { it != "null" && it.isNotEmpty() }, // نام کلاس اختیاری است
        address = optString("address").takeIf { it != "null" && it.isNotEmpty() }, // آدرس اختیاری است
        gradeId = optString("grade_id").toIntOrNull() ?: 0,
        isSynced = optString("is_synced").toBooleanStrictOrNull() ?: true, // فرض بر همگام‌سازی True است
        remoteId = optString("remote_id").toIntOrNull(),
        deleted = optString("deleted").toBoolean() || optInt("deleted", 0) == 1
    )
}
