package ir.melvetia.myapplication.data.dao0

import androidx.room.Embedded
import ir.melvetia.myapplication.data.entity.TuitionFeeEntity
import ir.melvetia.myapplication.data.entity.TuitionPaymentEntity

/**
 * A data class representing a tuition fee and the student's payment status for it.
 * The 'payment' will be null if the student has not paid; it is the query's joined row of that
 * student (columns prefixed "payment_"), not any payment of the fee.
 */
data class TuitionWithPaymentStatus(
    @Embedded
    val fee: TuitionFeeEntity,

    @Embedded(prefix = "payment_")
    val payment: TuitionPaymentEntity?
)
