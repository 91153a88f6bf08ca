package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A grade given in a day's lesson. */
@Entity(tableName = "dailygrade")
data class DailyGradeEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val student: String? = null,
    val teacher: Int? = null,
    val test: Int? = null,
    val course: Int? = null,
    val category: Int? = null,
    val materialGrade: Double? = null,
    val timeset: String? = null
)
