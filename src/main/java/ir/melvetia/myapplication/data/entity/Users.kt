package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every account (admin, teacher, student, parent) is one row of "users"; role holds the role id
 * (5 = student) and status 1 an active account. A student's username is the nationalCode of its
 * students row, which names the parent's username in parent_username.
 */
@Entity(tableName = "users")
data class Users(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val username: String,
    @ColumnInfo(name = "firstname") val firstName: String,
    val lastName: String,
    @ColumnInfo(defaultValue = "") val password: String = "",
    val email: String? = null,
    @ColumnInfo(name = "role", defaultValue = "4") val roleId: Int,
    val createdAt: String = SessionEntity.getCurrentDateTimeString(),
    var updatedAt: String = SessionEntity.getCurrentDateTimeString(),
    @ColumnInfo(name = "isSync") var isSynced: Boolean = false,
    var remoteId: Int? = null,
    var deleted: Boolean = false,
    var serverId: Int? = null,
    var version: Int = 1,
    @ColumnInfo(defaultValue = "1") var status: Int = 1,
    val nationalCode: String? = null,
    val parents: String? = null,
    val dateOfBirth: String? = null,
    val religion: String? = null,
    val fatherEducation: String? = null,
    val motherEducation: String? = null,
    val paie: Int? = null,
    val userType: String? = null,
    @ColumnInfo(defaultValue = "1") val active: Int = 1,
    val specialty: String? = null,
    val phone: String? = null,
    val personalId: String? = null,
    val serverUpdatedAt: String? = null,
    val schoolId: Int? = null
)
