package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Leaving id as 0 lets Room assign it on insert. Both timestamp defaults are formatted as
 * "yyyy-MM-dd HH:mm:ss" in the default locale whenever the constructor runs without them.
 */
@Entity(tableName = "classes")
data class ClassEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "school_id") val schoolId: Int,
    val name: String,
    val paie: Int,
    val capacity: Int?,
    @ColumnInfo(name = "teacher_id") val teacherId: Int?,
    @ColumnInfo(name = "grade_id") val gradeId: Int,
    @ColumnInfo(name = "grade_name") val gradeName: String,
    var deleted: Boolean = false,
    @ColumnInfo(name = "updated_at") var updatedAt: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
    val created_at: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
    @ColumnInfo(name = "is_synced") var isSynced: Boolean = false,
    @ColumnInfo(name = "server_id") val serverId: Int? = null,
    var version: Int? = 1,
    val class_in_school: Int? = null,
    var isChanged: Boolean = false,
    val nationalCode: String? = null,
    val className: String? = null,
    val classId: Int? = null,
    var teacherUsername: String? = null,
    val remoteId: Int? = null,
    var isSynce: Int? = null
)
