package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every field except deleted is val, so any other edit goes through copy(), which keeps the old
 * updatedAt and version unless they are passed.
 */
@Entity(tableName = "grades")
data class GradeEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val schoolId: Int,
    val teacherId: String,
    val date: String,
    val studentId: String,
    val gradeNumber: Int? = null,
    val gradeValue: Double,
    val classId: Int,           // ID کلاس (می‌توانید از این استفاده کنید)
    val sessionNumber: String,
    val grade: Float,
    val serverClassId: Int? = null,
    val serverId: Int? = null,         // id در سرور
    val isSynced: Boolean = false,        // آیا با سرور sync شده؟
    val createdAt: String = getCurrentDateTime(),
    val updatedAt: String = getCurrentDateTime(),
    var deleted: Boolean = false,        // ✅ soft delete
    val serverUpdatedAt: String? = null,   // زمان آخرین به‌روزرسانی در سرور
    val version: Int = 1                  // شماره نسخه (برای sync)
) {
    companion object {
        fun getCurrentDateTime(): String {
            // A new formatter on each call, since SimpleDateFormat instances are not thread-safe.
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        }
    }
}
