package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index on parent_username speeds up queries that filter students by parent.
 */
@Entity(tableName = "students", indices = [Index(value = ["parent_username"])])
data class Student(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val nationalCode: String,
    var schoolId: Int,
    @ColumnInfo(name = "parent_username") var parentUsername: String? = null,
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
    var version: Int = 1,
    val name: String? = null,
    val lastName: String? = null,
    val studentId: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val avatar_url_local: String? = null,
    val selected_mistake_example_id: Int? = null,
    val last_mistake: String? = null,
    val class_in_school: Int? = null
)
