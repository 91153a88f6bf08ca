/*
 * Stores weekly_schedule cells, each placed by classroom, day and time_slot, and turns them into
 * display items with class, lesson and teacher names. Local edits carry isSync 0 until a sync pass
 * records the server id. Server rows are merged through insertOrUpdateWithVersionCheck or
 * upsertIfNewer, and both take a stored row only when the incoming version is higher.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.WeeklyScheduleEntity

@Dao
interface WeeklyScheduleDao {

    /**
     * Default conflict strategy, so a clashing key makes the insert fail.
     */
    @Insert
    fun insert(schedule: WeeklyScheduleEntity)

    /**
     * Matches by primary key, so the entity must carry the stored row's key.
     */
    @Update
    fun update(schedule: WeeklyScheduleEntity)

    @Delete
    suspend fun delete(schedule: WeeklyScheduleEntity)

    @Query("SELECT * FROM weekly_schedule WHERE id = :id")
    suspend fun getById(id: Int): WeeklyScheduleEntity?

    @Query("SELECT * FROM weekly_schedule WHERE classroom = :classId AND day = :dayOfWeek AND time_slot = :timeSlot")
    suspend fun getByClassDayAndTime(classId: Int, dayOfWeek: Int, timeSlot: Int): WeeklyScheduleEntity?

    @Query("SELECT * FROM weekly_schedule WHERE classroom = :classId ORDER BY day, time_slot")
    suspend fun getScheduleForClass(classId: Int): List<WeeklyScheduleEntity>

    @Query("SELECT * FROM weekly_schedule WHERE classroom = :classId AND day = :dayOfWeek ORDER BY time_slot")
    suspend fun getScheduleForDay(classId: Int, dayOfWeek: Int): List<WeeklyScheduleEntity>

    /**
     * LIMIT 1 gives one cell even if several share class, day and slot.
     */
    @Query("SELECT * FROM weekly_schedule WHERE classroom = :classId AND day = :day AND time_slot = :slot LIMIT 1")
    suspend fun getScheduleItem(classId: Int, day: Int, slot: Int): WeeklyScheduleEntity?




    /**
     * Inserts a new weekly schedule record into the database.
     *
     * If a conflict occurs (e.g., a record with the same primary key already exists),
     * the new record will replace the old one due to 'OnConflictStrategy.REPLACE'.
     *
     * @param record The [WeeklyScheduleEntity] object to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWeeklySchedule(record: WeeklyScheduleEntity)



    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertSchedule(schedule: WeeklyScheduleEntity)


    // برنامه کل شاگردان
    @Query("""
        SELECT 
            day, 
            time_slot AS ts, 
            classroom.name AS className, 
            lesson.name AS lessonName, 
            users.firstname AS name 
        FROM weekly_schedule 
        INNER JOIN lessons lesson ON weekly_schedule.lesson = lesson.server_id
        INNER JOIN classes classroom ON weekly_schedule.classroom = classroom.server_id
        INNER JOIN users ON weekly_schedule.teacher = users.username 
    """)
    /**
     * No WHERE clause: every cell of every class, in no set order. Lesson and class match on
     * server_id and teacher on username, and the INNER JOINs drop cells missing any of them. name
     * is the teacher's first name.
     */
    suspend fun getStudentWeeklySchedule(): List<WeeklyScheduleItem>




    @Query("""
        SELECT 
            wd.day AS day, 
            wd.time_slot AS ts, 
            c.name AS className, 
            l.name AS lessonName,
            u.firstname || ' ' || u.lastName || ' (' || u.username || ')' AS name
        FROM weekly_schedule AS wd
        INNER JOIN lessons AS l ON wd.lesson = l.server_id
        INNER JOIN classes AS c ON wd.classroom = c.server_id
        INNER JOIN users AS u ON wd.teacher = u.username
        WHERE wd.teacher = :teacherID   
    """)
    /**
     * name reads 'first last (username)'; if any part is NULL the whole name is NULL.
     */
    suspend fun getTeacherWeeklySchedule(teacherID: Long): List<WeeklyScheduleItem>



    @Query("SELECT * FROM weekly_schedule WHERE classroom = :classId ORDER BY day, time_slot")
    suspend fun getWeeklyScheduleByClassId(classId: Int): List<WeeklyScheduleEntity>


    /**
     * Unlike the other joins, lesson and class are matched on their local id. The LEFT JOIN keeps
     * cells with no such lesson, and the teacher's last name comes in its own field.
     */
    @Query("""
        SELECT 
            weekly_schedule.day, 
            weekly_schedule.time_slot AS ts, 
            classroom.name AS className, 
            COALESCE(lesson.name, weekly_schedule.gradeName) AS lessonName, 
            users.firstname AS name,
            users.lastName AS last_name 
        FROM weekly_schedule 
        LEFT JOIN lessons lesson ON weekly_schedule.lesson = lesson.id
        INNER JOIN classes classroom ON weekly_schedule.classroom = classroom.id
        INNER JOIN users ON weekly_schedule.teacher = users.username 
        WHERE weekly_schedule.schoolCode = :schoolId
        ORDER BY weekly_schedule.day, weekly_schedule.time_slot
    """)
    /**
     * A cell the admin makes names its lesson only by gradeName (its lesson is a row of the class, not one of the
     * server's lessons), so a cell without a listed lesson shows that name.
     */
    suspend fun getWeeklyTeacherScheduleBySchool(schoolId: Int): List<WeeklyTeacherScheduleItem>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(schedule: WeeklyScheduleEntity)

    // بروزرسانی وضعیت Sync
    @Query("UPDATE weekly_schedule SET isSync = :isSynced, serverId = :serverId WHERE id = :id")
    suspend fun updateSyncStatus(id: Int, isSynced: Int, serverId: Int?)

    // پیدا کردن رکوردهای Unsynced
    @Query("SELECT * FROM weekly_schedule WHERE isSync = 0")
    suspend fun getUnsyncedSchedules(): List<WeeklyScheduleEntity>

    @Query("SELECT * FROM weekly_schedule WHERE isSync = 0")
    suspend fun getUnsynced(): List<WeeklyScheduleEntity>

    /**
     * Non-suspending, so the transaction method below can call it inline.
     */
    @Query("SELECT * FROM weekly_schedule WHERE serverId = :serverId LIMIT 1")
    fun getByServerId(serverId: Int): WeeklyScheduleEntity?

    @Transaction
    fun insertOrUpdateWithVersionCheck(schedule: WeeklyScheduleEntity): Boolean {
        // No serverId means no match, so nothing is written and false is returned.
        val serverId = schedule.serverId ?: return false
        val existing = getByServerId(serverId)
        return if (existing == null) {
            insert(schedule)
            true
        } else {
            // Only a strictly higher version replaces the row, under the local id; equal or lower
            // versions leave it.
            if (schedule.version > existing.version) {
                update(schedule.copy(id = existing.id))
                true
            } else false
        }
    }



    /**
     * Keeps the row, flags it deleted with updatedAt as deleted_at, and sets isSync to 1 so the
     * unsynced reads skip it.
     */
    @Query("UPDATE weekly_schedule SET isSync = 1, is_deleted = 1, deleted_at = :updatedAt WHERE id = :id")
    suspend fun softDelete(id: Int, updatedAt: String)

    /**
     * Matches the description column, not gradeName, within one school code.
     */
    @Query("SELECT * FROM weekly_schedule WHERE description = :description AND schoolCode = :schoolCode")
    suspend fun getSchedulesByGradeNameAndSchoolCode(description: String, schoolCode: Int): List<WeeklyScheduleEntity>

    @Query("SELECT * FROM weekly_schedule WHERE gradeName = :gradeName")
    suspend fun getSchedulesByGradeName(gradeName: String): List<WeeklyScheduleEntity>



    /**
     * Cells are handled one by one without a shared transaction. A cell with no serverId, or with
     * none stored, is upserted as given. Otherwise it is written only when its version is higher,
     * for example stored 2 and incoming 3.
     */
    suspend fun upsertIfNewer(schedules: List<WeeklyScheduleEntity>) {
        schedules.forEach {
            val existing = it.serverId?.let { id -> getByServerId(id) }
            if (existing == null) upsert(it)
            else if (it.version > existing.version) {
                // Gives the caller's own entity the stored row's local id before the REPLACE
                // write.
                it.id = existing.id
                upsert(it)
            }
        }

    }



        @Query("SELECT * FROM weekly_schedule WHERE classroom = :classId AND day = :dayOfWeek AND time_slot = :timeSlot AND schoolCode = :schoolCode LIMIT 1")
        fun getScheduleByUniqueKeys(
            classId: Int,
            dayOfWeek: Int,
            timeSlot: Int,
            schoolCode: Int
        ): WeeklyScheduleEntity?



}
