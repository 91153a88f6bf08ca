/*
 * Holds one class row together with its school name and grade name, plus the deleted flag, update
 * time, synced flag and server id kept for syncing.
 */
package ir.melvetia.myapplication.data.dao0.teacherPanel

data class ClassWithSchoolName(
    val id: Int = 0,
    val schoolId: Int,
    val schoolName: String,      // ← مهم: اسم مدرسه
    val name: String,
    val paie: Int,
    val capacity: Int?,
    val teacherId: Int?,
    val gradeId: Int,            // ← مهم: ID پایه
    val gradeName: String,       // ← مهم: نام پایه

    val deleted: Boolean = false,
    val updatedAt: String? = null,
    val isSynced: Boolean = false,
    val serverId: Int? = null
)
