package ir.melvetia.myapplication.data.dao0.teacherPanel

/**
 * Both lookups are suspend functions, so callers must run them from a coroutine.
 */
interface schoolClassLisoDao01 {

    suspend fun getSchoolClasseslistWithSchoolName(
        teacherId: Int
    ): List<ClassWithSchoolName>

    suspend fun getFullClassStatsWithSchoolName(teacherId: Int): List<FullClassStats>
}
