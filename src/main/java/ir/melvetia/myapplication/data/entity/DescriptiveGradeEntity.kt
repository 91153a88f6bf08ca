/*
 * Room entity holding one descriptive grade a teacher gives a student in a class, plus columns
 * that track its sync state against a server.
 */
package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The unique pair blocks a second grade for the same student and session, but SQLite treats NULLs
 * as distinct, so rows with a null session_id never collide.
 */
@Entity(
    tableName = "descriptive_grades",
    indices = [
        Index(value = ["student_id", "session_id"], unique = true),
        Index(value = ["class_id", "teacher_id"])
    ]
)
/**
 * Both timestamps default to the device's local time when the object is built, formatted with
 * Locale.US so digits stay ASCII; gradeLevelId is stored in the score_level_id column.
 */
data class DescriptiveGradeEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "student_id") val studentId: String,
    @ColumnInfo(name = "class_id") val classId: Int,
    @ColumnInfo(name = "session_id") val sessionId: String?,
    @ColumnInfo(name = "teacher_id") val teacherId: String,
    @ColumnInfo(name = "score_level_id") val gradeLevelId: Int,
    @ColumnInfo(name = "teacher_comment") val teacherComment: String?,

    // Sync columns
    @ColumnInfo(name = "server_id") var serverId: Int? = null,
    @ColumnInfo(name = "is_synced") var isSynced: Boolean = false,
    @ColumnInfo(name = "version") var version: Int = 1,
    @ColumnInfo(name = "deleted") var deleted: Boolean = false,
    @ColumnInfo(name = "created_at") val createdAt: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()),
    @ColumnInfo(name = "updated_at") var updatedAt: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()),
    @ColumnInfo(name = "server_updated_at") var serverUpdatedAt: String? = null,
    val date: String? = null,
    @ColumnInfo(name = "subject_id") val subjectId: Int? = null,
    val type: String? = null
)
