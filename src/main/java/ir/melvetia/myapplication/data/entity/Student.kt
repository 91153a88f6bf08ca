package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign a new row id on insert. Both timestamps get their default when the
 * object is built, not when it is saved.
 */
@Entity(tableName = "students")
data class Student(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val nationalCode: String,
    var schoolId: Int,
    var parentUsername: String? = null,
    var serverClassId: Int? = null,
    var classId: Int? = null,
    var fatherName: String,
    var mobile: String? = null,
    var birthDate: String? = null,
    var gender: Int? = null,
    val createdAt: String = SessionEntity.getCurrentDateTimeString(),
    var updatedAt: String = SessionEntity.getCurrentDateTimeString(),
    var className: String? = null,
    var address: String? = null,
    var gradeId: Int? = null,

    var isSynced: Boolean = false,
    var remoteId: Int? = null,
    var deleted: Boolean = false,
    var serverId: Int? = null,
    var version: Int = 1
)
