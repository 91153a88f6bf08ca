/*
 * Defines the Room table row for one student's payment status on a fee, with local and server ids.
 */
package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The isSynced property is stored in a column named "isSync", so raw SQL queries must use that
 * name.
 */
@Entity(tableName = "tuition_payments")
data class TuitionPaymentEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val feeId: Int,
    val studentId: String,
    var status: String,
    var paidAt: String?,
    var notes: String?,
    var serverId: Int? = null,
    @ColumnInfo(name = "isSync") var isSynced: Boolean = false,
    val createdAt: String,
    var updatedAt: String
)
