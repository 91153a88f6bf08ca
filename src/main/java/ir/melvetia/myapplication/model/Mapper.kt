/*
 * Converts raw activity rows into domain objects, keeping only rows whose createdAt parses as
 * "yyyy-MM-dd HH:mm:ss"; missing text fields become empty strings and a null id becomes 0.
 */
package ir.melvetia.myapplication.model

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun List<ActivityQueryResult2>.toDomainModel(): List<ActivityQueryResult> {
    // One formatter serves every row of this call; SimpleDateFormat is not thread-safe, so it is
    // kept local rather than shared.
    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    return this.mapNotNull { dto ->
        val date: Date? = try {
            // Null and blank strings are both skipped
            val dateString = dto.createdAt
            if (dateString.isNullOrBlank()) {
                null
            } else {
                formatter.parse(dateString)
            }
        } catch (e: Exception) {
            // Invalid dates are logged and the record is skipped
            Log.w("Mapper", "Skipping record due to invalid date string: ${dto.createdAt}")
            null
        }
        // A null date, from blank or unparseable text, makes this yield null, so mapNotNull drops
        // the row.
        date?.let {
            ActivityQueryResult(
                id = dto.id ?: 0,
                studentName = dto.studentName.orEmpty(),
                studentLastName = dto.studentLastName.orEmpty(),
                className = dto.className.orEmpty(),
                createdAt = it,
                score = dto.score,
                gradeLevelId = dto.gradeLevelId,
                descriptiveComment = dto.descriptiveComment,
                commentType = dto.commentType,
                commentDescription = dto.commentDescription
            )
        }
    }
}
