/*
 * Maps an admin-panel JSON link between a student and a class to a StudentClass that is always
 * marked as synced.
 */
package ir.melvetia.myapplication.sync.map.adminPanel

import ir.melvetia.myapplication.data.entity.GradeEntity
import ir.melvetia.myapplication.data.entity.StudentClass
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

fun JSONObject.toStudentClassEntity(): StudentClass{
  val currentDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
    // The student's national code is read from "student_id" and the server id from "remote_id".
    // "deleted" is true only when its integer value is 1, and a missing class_id gives 0.
    return StudentClass(
        studentNationalCode = this.optString("student_id", ""),
        classId = this.optInt("class_id", 0),
        deleted = this.optInt("deleted", 0) == 1,
        isSynced = true,
        updatedAt = this.optString("updated_at", GradeEntity.getCurrentDateTime()),
        createdAt = this.optString("created_at", currentDate),
        serverId = if (this.has("remote_id")) this.optInt("remote_id") else null,
        id = if (this.has("id")) this.optInt("id") else 0,
        serverClassId = if (this.has("class_server_id")) this.optInt("class_server_id") else null,
        )
}
