package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Both timestamp defaults are formatted separately when each instance is built, so created_at and
 * updatedAt can differ by a second.
 */
@Entity(tableName = "classes")
data class ClassEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val schoolId: Int,
    val name: String,
    val paie: Int,
    val capacity: Int?,
    val teacherId: Int?,
    val gradeId: Int,
    val gradeName: String,
    var deleted: Boolean = false,
    var updatedAt: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
    val created_at: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
    var isSynced: Boolean = false,
    val serverId: Int? = null,
    var version: Int? = 1
)
