/*
 * Builds a ClassEntity from one class JSON object from the server, stamped with the current local
 * time and marked synced.
 */
package ir.melvetia.myapplication.sync.map

import ir.melvetia.myapplication.data.entity.ClassEntity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

/**
 * Convert API response JSON to ClassEntity
 */
fun JSONObject.toClassEntity(): ClassEntity {
    val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    // school_id, name, paie, grade_id and grade_name are required, and getInt or getString throws
    // if any is missing. capacity, teacher_id and id become null unless positive. deleted is true
    // only for 1.
    return ClassEntity(
        id = 0,
        schoolId = getInt("school_id"),
        name = getString("name"),
        paie = getInt("paie"),
        capacity = optInt("capacity").takeIf { it > 0 },
        teacherId = optInt("teacher_id").takeIf { it > 0 },
        gradeId = getInt("grade_id"),
        gradeName = getString("grade_name"),
        deleted = optInt("deleted", 0) == 1,
        created_at = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
        isSynced = true,
        serverId = optInt("id").takeIf { it > 0 }
    )
}
