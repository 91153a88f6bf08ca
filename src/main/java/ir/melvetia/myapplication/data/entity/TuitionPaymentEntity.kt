package ir.melvetia.myapplication.data.entity

/**
 * New payments default to no serverId and isSynced false.
 */
data class TuitionPaymentEntity(
    val id: Int = 0,
    val feeId: Int,
    val studentId: String,
    var status: String,
    var paidAt: String?,
    var notes: String?,
    var serverId: Int? = null,
    var isSynced: Boolean = false,
    val createdAt: String,
    var updatedAt: String
)
