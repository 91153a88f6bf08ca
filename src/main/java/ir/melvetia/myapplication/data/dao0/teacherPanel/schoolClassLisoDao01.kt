/*
 * Reads a teacher's classes from Room, each paired with its school's name, either as a plain list
 * mapped to ClassWithSchoolName or with per-class statistics mapped to FullClassStats. Both
 * queries inner-join classes.school_id to schools.serverId, so a class whose school row is absent
 * is left out of both results.
 */
package ir.melvetia.myapplication.data.dao0.teacherPanel

import androidx.room.Dao
import androidx.room.Query

@Dao
interface schoolClassLisoDao01 {

    @Query("""
    SELECT
        cl.id AS id,
        cl.school_id AS schoolId,
        sc.name AS schoolName,
        cl.name AS name,
        cl.paie AS paie,
        cl.capacity AS capacity,
        cl.teacher_id AS teacherId,
        cl.grade_id AS gradeId,
        cl.grade_name AS gradeName,
        cl.deleted AS deleted,
        cl.updated_at AS updatedAt,
        cl.is_synced AS isSynced,
        cl.server_id AS serverId
    FROM classes cl
    JOIN schools sc ON cl.school_id = sc.serverId
    WHERE cl.teacher_id = :teacherId""")
    /**
     * Suspending, so it must be called from a coroutine. Room fills ClassWithSchoolName by
     * matching these column aliases to its property names.
     */
    suspend fun getSchoolClasseslistWithSchoolName(
        teacherId: Int
    ): List<ClassWithSchoolName>

    /**
     * Each statistic is a correlated subquery on the class's server_id. COUNT gives 0 when nothing
     * matches, which includes a class whose server_id is null. averageScore is null when the class
     * has no grades; grades 15 and 18, for example, give 16.5.
     */
    @Query("""
SELECT
    cl.id AS id,
    cl.school_id AS schoolId,
    sc.name AS schoolName,
    cl.name AS name,
    cl.paie AS paie,
    cl.capacity AS capacity,
    cl.teacher_id AS teacherId,
    cl.grade_id AS gradeId,
    cl.grade_name AS gradeName,
    cl.deleted AS deleted,
    cl.updated_at AS updatedAt,
    cl.is_synced AS isSynced,
    cl.server_id AS serverId,

    -- آمار اضافی:
    -- ✅ تغییر کلیدی اینجاست: مقایسه با cl.server_id به جای cl.id
    (SELECT COUNT(*) FROM students_classes sc2 WHERE sc2.classId = cl.server_id) AS studentCount,
    
    (SELECT COUNT(*) FROM comments cm WHERE cm.class_id = cl.server_id AND cm.type = 'reward') AS encouragementCount,
    (SELECT COUNT(*) FROM comments cm WHERE cm.class_id = cl.server_id AND cm.type = 'positive') AS positiveCount,
    (SELECT COUNT(*) FROM comments cm WHERE cm.class_id = cl.server_id AND cm.type = 'negative') AS negativeCount,
    (SELECT COUNT(*) FROM comments cm WHERE cm.class_id = cl.server_id AND cm.type = 'warning') AS warningCount,
    (SELECT COUNT(*) FROM attendance_records a WHERE a.classId = cl.server_id AND a.status = 'absent') AS absenceCount,
    (SELECT ROUND(AVG(g.grade_value), 2) FROM grades g WHERE g.class_id = cl.server_id) AS averageScore,
(SELECT COUNT(*) FROM sessions s WHERE s.class_id = cl.server_id) AS sessionCount

FROM classes cl
JOIN schools sc ON cl.school_id = sc.serverId
WHERE cl.teacher_id = :teacherId""")
    suspend fun getFullClassStatsWithSchoolName(teacherId: Int): List<FullClassStats>
}
