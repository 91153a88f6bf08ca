package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Links a student, by national code, to a class. syncStatus 0 marks a row still to upload; a
 * student's earlier class gets endDate 'deleted' when a new one is set.
 */
@Entity(tableName = "students_classes")
data class StudentClass(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val studentNationalCode: String,
    val classId: Int,
    val createdAt: String = SessionEntity.getCurrentDateTimeString(),
    var updatedAt: String = SessionEntity.getCurrentDateTimeString(),
    var deleted: Boolean = false,
    @ColumnInfo(name = "syncStatus") var isSynced: Boolean = false,
    var serverId: Int? = null,
    var serverClassId: Int? = null,
    var endDate: String? = null,
    var version: Int = 1
)
