/*
 * Holds a full exam row with its sync fields (server id, sync flag, version, deletion flag,
 * timestamps), read by a Room query together with the class name.
 */
package ir.melvetia.myapplication.model

import androidx.room.ColumnInfo

/**
 * Here class_name maps to a non-null gradeName, so the query must yield a class name for every
 * row.
 */
data class ExamWithClassName2(
    val id: Int,
    @ColumnInfo(name = "subject_id") val subjectId: Int?,
    @ColumnInfo(name = "class_id") val classId: Int,
    val type: String,
    @ColumnInfo(name = "sub_type") val subType: String?,
    @ColumnInfo(name = "exam_date") val dueDate: String,
    val description: String?,
    @ColumnInfo(name = "server_id") val serverId: Int?,
    @ColumnInfo(name = "is_synced") val isSynced: Boolean,
    val version: Int,
    @ColumnInfo(name = "is_deleted") val deleted: Boolean,
    @ColumnInfo(name = "created_at") val createdAt: String,
    @ColumnInfo(name = "updated_at") val updatedAt: String,
    @ColumnInfo(name = "server_updated_at") val serverUpdatedAt: String?,
    @ColumnInfo(name = "class_name") val gradeName: String
)
