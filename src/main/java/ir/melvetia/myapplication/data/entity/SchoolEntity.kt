/*
 * Room row for the schools table, holding the school's details alongside soft-delete, sync and
 * version fields.
 */
package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With id left at 0, Room generates the key on insert, and both timestamps are taken when the
 * object is built.
 */
@Entity(tableName = "schools")
data class SchoolEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    var name: String,
    @ColumnInfo(name = "school_code") var schoolCode: Int? = null,
    var region: String? = null,
    var address: String? = null,
    var phone: String? = null,
    var capacity: Int? = null,
    var deleted: Boolean = false,
    var updatedAt: String = GradeEntity.getCurrentDateTime(),
    val createdAt: String = GradeEntity.getCurrentDateTime(),
    var isSynced: Boolean = false,
    var serverId: Int? = null,
    var level: Int? = null,
    var version: Int = 1
)
