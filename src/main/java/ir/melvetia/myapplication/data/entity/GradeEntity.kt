/*
 * Stores one grade per row in the Room table "grades", linking school, teacher, student, class and
 * session, and keeps both a Double gradeValue and a Float grade. Server ids, serverUpdatedAt,
 * version, isSynced and a soft-delete flag support syncing with a server, and the companion fills
 * the createdAt and updatedAt defaults.
 */
package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Entity(tableName = "grades")
data class GradeEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "school_id") val schoolId: Int,
    @ColumnInfo(name = "teacher_id") val teacherId: String,
    val date: String,
    @ColumnInfo(name = "student_id") val studentId: String,
    @ColumnInfo(name = "grade_number") val gradeNumber: Int? = null,
    @ColumnInfo(name = "grade_value") val gradeValue: Double,
    @ColumnInfo(name = "class_id") val classId: Int,           // ID کلاس (می‌توانید از این استفاده کنید)
    @ColumnInfo(name = "session_number") val sessionNumber: String,
    val grade: Float,
    @ColumnInfo(name = "server_class_id") val serverClassId: Int? = null,
    @ColumnInfo(name = "server_id") val serverId: Int? = null,         // id در سرور
    @ColumnInfo(name = "is_synced") val isSynced: Boolean = false,        // آیا با سرور sync شده؟
    @ColumnInfo(name = "created_at") val createdAt: String = getCurrentDateTime(),
    @ColumnInfo(name = "updated_at") val updatedAt: String = getCurrentDateTime(),
    @ColumnInfo(name = "is_deleted") var deleted: Boolean = false,        // ✅ soft delete
    @ColumnInfo(name = "server_updated_at") val serverUpdatedAt: String? = null,   // زمان آخرین به‌روزرسانی در سرور
    val version: Int = 1,                 // شماره نسخه (برای sync)
    val SessionId: String? = null,
    val gradeId: Int? = null,
    val name: String? = null
) {
    companion object {
        /**
         * Runs once for createdAt and again for updatedAt, so the two defaults can differ by a
         * second if the clock ticks between the calls.
         */
        fun getCurrentDateTime(): String {
            // Locale.US keeps the digits ASCII whatever the device locale, and a new formatter is
            // built on every call.
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        }
    }
}
