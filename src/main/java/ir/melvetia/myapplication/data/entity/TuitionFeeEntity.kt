package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id left at its default 0 counts as unset, so Room assigns a new key on insert.
 */
@Entity(tableName = "tuition_fees")
data class TuitionFeeEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val schoolId: Int,
    val title: String,
    val amount: Double,
    val dueDate: String?,
    val description: String?,
    var serverId: Int? = null,
    var isSynced: Boolean = false,
    var version: Int = 1,
    var deleted: Boolean = false,
    val createdAt: String,
    var updatedAt: String,
    var serverUpdatedAt: String? = null,
    val academicYear: String? = null
)
