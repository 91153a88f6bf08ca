package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The school level of the current semester. */
@Entity(tableName = "semester_settings")
data class SemesterSettingsEntity(
    @PrimaryKey val level: Int
)
