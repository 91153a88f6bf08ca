package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A change in a student's skill points. */
@Entity(tableName = "skill_ability_points")
data class SkillAbilityPointEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val studentId: String? = null,
    val scoreChange: Int? = null
)
