/*
 * Stores tuition fees and payments for the parent view and for sync. Payments are written with
 * isSync 0. A sync pass reads them with getUnsyncedPayments and then calls markPaymentAsSynced
 * with the server id, which drops them from the next read.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.TuitionFeeEntity
import ir.melvetia.myapplication.data.entity.TuitionPaymentEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TuitionDao {

    // --- Tuition Fee Management ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFee(fee: TuitionFeeEntity)

    /**
     * REPLACE: a fee whose key is already stored takes the place of the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllFees(fees: List<TuitionFeeEntity>)

    /**
     * Matches the row by primary key; a fee with no stored row changes nothing.
     */
    @Update
    suspend fun updateFee(fee: TuitionFeeEntity)

    /**
     * The Flow emits again whenever tuition_fees changes, newest academic year first.
     */
    @Query("SELECT * FROM tuition_fees WHERE schoolId = :schoolId ORDER BY academicYear DESC")
    fun getAllFeesForSchool(schoolId: Int): Flow<List<TuitionFeeEntity>>


    // --- Tuition Payment Management ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPayment(payment: TuitionPaymentEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllPayments(payments: List<TuitionPaymentEntity>)

    @Update
    suspend fun updatePayment(payment: TuitionPaymentEntity)


    // --- Parent View ---

    /**
     * Gets a full list of tuition fees for a student and shows which ones are paid.
     * This query joins tuition_fees with tuition_payments for a specific student.
     */
    @Transaction
    @Query("""
        SELECT f.*, p.id AS payment_id, p.feeId AS payment_feeId, p.studentId AS payment_studentId,
            p.status AS payment_status, p.paidAt AS payment_paidAt, p.notes AS payment_notes,
            p.serverId AS payment_serverId, p.isSync AS payment_isSync, p.createdAt AS payment_createdAt,
            p.updatedAt AS payment_updatedAt
        FROM tuition_fees f 
        LEFT JOIN tuition_payments p ON f.id = p.feeId AND p.studentId = :studentId
        WHERE f.schoolId = (SELECT schoolId FROM users WHERE id = :studentId) -- Assuming user table has schoolId
        ORDER BY f.academicYear DESC
    """)
    /**
     * Only fees of the school in the users row whose id is studentId are listed. With no such row
     * the subquery yields NULL, nothing matches and the list is empty. The payment_ aliases fill
     * the prefixed payment fields.
     */
    fun getTuitionStatusForStudent(studentId: String): Flow<List<TuitionWithPaymentStatus>>


    // --- Sync ---
    @Query("SELECT * FROM tuition_payments WHERE isSync = 0")
    suspend fun getUnsyncedPayments(): List<TuitionPaymentEntity>

    @Query("UPDATE tuition_payments SET isSync = 1, serverId = :serverId WHERE id = :localId")
    suspend fun markPaymentAsSynced(localId: Int, serverId: Int)

}
