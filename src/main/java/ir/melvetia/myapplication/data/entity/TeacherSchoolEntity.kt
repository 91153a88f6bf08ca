/*
 * Room entity for the teacher_schools table that links a teacher, by string id, to a school, by
 * integer id, with the same sync fields as Teacher.
 */
package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Unlike Teacher, deleted is nullable and defaults to null, and isSynced is stored in a column
 * named syncStatus.
 */
@Entity(tableName = "teacher_schools")
data class TeacherSchoolEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val teacherId: String,
    val schoolId: Int,
    val createdAt: String = SessionEntity.getCurrentDateTimeString(),
    var updatedAt: String = SessionEntity.getCurrentDateTimeString(),
    var serverUpdatedAt: String? = null,
    var deleted: Boolean? = null,
    @ColumnInfo(name = "syncStatus") var isSynced: Boolean = false,
    var serverId: Int? = null,
    var version: Int = 1
)
