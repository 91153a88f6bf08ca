package ir.melvetia.myapplication.data.entity

/**
 * Defaults describe a new local fee: no serverId, unsynced, version 1, not deleted.
 */
data class TuitionFeeEntity(
    val id: Int = 0,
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
    var serverUpdatedAt: String? = null
)
