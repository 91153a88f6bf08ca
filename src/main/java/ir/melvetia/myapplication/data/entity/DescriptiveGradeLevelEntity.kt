/*
 * Room entity for a grade level; its id is supplied rather than generated, and title is stored in
 * the name column.
 */
package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "descriptive_grade_levels")
data class DescriptiveGradeLevelEntity(
    @PrimaryKey val id: Int,
    @ColumnInfo(name = "name") val title: String,
    val description: String?,
    val sortOrder: Int,
    val version: Int = 1,
    val isSynced: Boolean = true,
    val score: Double? = null
)
