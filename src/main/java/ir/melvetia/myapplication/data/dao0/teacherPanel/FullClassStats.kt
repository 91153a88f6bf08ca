/*
 * Carries a class's own columns and school name together with per-class counts of students,
 * encouragements, positive and negative notes, warnings, absences and sessions, and a nullable
 * average score.
 */
package ir.melvetia.myapplication.data.dao0.teacherPanel

data class FullClassStats(
    // فیلدهای کلاس
    val id: Int,
    val schoolId: Int,
    val schoolName: String,
    val name: String,
    val paie: String?,
    val capacity: Int,
    val teacherId: Int,
    val gradeId: Int,
    val gradeName: String?,
    val deleted: Boolean,
    val updatedAt: String?,
    val isSynced: Boolean,
    val serverId: Int?,

    // ✅ آماره‌ها
    val studentCount: Int,
    val encouragementCount: Int,
    val positiveCount: Int,
    val negativeCount: Int,
    val warningCount: Int,
    val absenceCount: Int,
    val averageScore: Double?,
    val sessionCount: Int
)
