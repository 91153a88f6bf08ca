package ir.melvetia.myapplication.sync.map

import ir.melvetia.myapplication.data.entity.GradeEntity
import ir.melvetia.myapplication.data.entity.Student

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

fun JSONObject.toStudentsEntity(): Student {
    val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    // school_id and grade_id are required and throw if absent. Missing text fields become empty
    // strings. serverId stays 0 when "id" is absent, while _id becomes null for 0 or below. A
    // missing created_at or updated_at falls back to the current time.
    return Student(
        // Set id to 0 for Room auto-generation
        id = 0,
        nationalCode = this.optString("national_code"),
        schoolId = this.getInt("school_id"),
        className = this.optString("class_name"),
        classId = this.optInt("class_id"),
        fatherName = this.optString("father_name"),
        mobile = this.optString("mobile"),
        birthDate = this.optString("birth_date"),
        gender = this.optInt("gender"),
        createdAt = this.optString("created_at", currentTime),
        updatedAt = this.optString("updated_at", GradeEntity.getCurrentDateTime()),
        serverId = this.optInt("id"),
        isSynced = true,
        deleted = this.optInt("deleted", 0) == 1,
        gradeId = this.getInt("grade_id"),
        address = this.optString("address"),
        remoteId = this.optInt("id").takeIf { it > 0 }
    )
}
