/*
 * Room entity with one row per downloadable file, linked to a parent record by parent_record_id
 * and file_role, with separately indexed optional lesson, subject, grade and chapter ids. The
 * status column holds a DownloadStatus code starting at NOT_STARTED, and localPath stays null
 * unless a value is given. The pair index is not unique, so several rows may share a parent and
 * role.
 */
package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * جدول مدیریت وضعیت فایل‌های قابل دانلود
 * هر رکورد نماینده یک فایل است
 */
@Entity(
    tableName = "downloadable_files",
    indices = [
        Index(value = ["parent_record_id", "file_role"]),
        Index(value = ["lesson_id"]),
        Index(value = ["subject_id"]),
        Index(value = ["grade_id"]),
        Index(value = ["chapter_id"])
    ]
)
data class DownloadableFile(
    @PrimaryKey val id: Int,
    @ColumnInfo(name = "parent_record_id")
    val parentRecordId: Int,
    @ColumnInfo(name = "lesson_id")
    val lessonId: Int? = null,
    @ColumnInfo(name = "subject_id")
    val subjectId: Int? = null,
    @ColumnInfo(name = "grade_id")
    val gradeId: Int? = null,
    @ColumnInfo(name = "chapter_id")
    val chapterId: Int? = null,
    @ColumnInfo(name = "file_role")
    val fileRole: String,
    @ColumnInfo(name = "server_url")
    val serverUrl: String,
    @ColumnInfo(name = "local_path")
    val localPath: String? = null,
    val status: Int = DownloadStatus.NOT_STARTED,
    val deleted: Boolean = false,
    val version: Int = 1,
    @ColumnInfo(name = "updated_time")
    val updatedTime: String,
    @ColumnInfo(name = "created_time")
    val createdTime: String
)
