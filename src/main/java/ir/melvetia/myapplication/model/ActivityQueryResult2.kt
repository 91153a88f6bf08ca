/*
 * Same fields as ActivityQueryResult, but all nullable and with the date kept as a String;
 * ColumnInfo maps the result columns tableId, average, entityName and commentText onto differently
 * named properties.
 */
package ir.melvetia.myapplication.model

import androidx.room.ColumnInfo

data class ActivityQueryResult2(
    @ColumnInfo(name = "tableId") val id: Int?,
    val studentName: String?,
    val studentLastName: String?,
    val className: String?,
    val createdAt: String?, // استفاده از String برای تاریخ
    @ColumnInfo(name = "average") val score: Double?,
    val gradeLevelId: Int?,
    @ColumnInfo(name = "entityName") val descriptiveComment: String?,
    val commentType: String?,
    @ColumnInfo(name = "commentText") val commentDescription: String?
)
