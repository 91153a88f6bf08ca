package ir.melvetia.myapplication.data.dao0

import androidx.room.Embedded
import androidx.room.Relation
import ir.melvetia.myapplication.data.entity.TuitionFeeEntity
import ir.melvetia.myapplication.data.entity.TuitionPaymentEntity

/**
 * A data class representing a tuition fee and the student's payment status for it.
 * The 'payment' will be null if the student has not paid.
 */
data class TuitionWithPaymentStatus(
    @Embedded
    val fee: TuitionFeeEntity,

    @Relation(
        parentColumn = "id",
        entityColumn = "feeId"
    )
    val payment: TuitionPaymentEntity?
)
