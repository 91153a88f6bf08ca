/*
 * Parses the server's weekly-schedule sync response, stores each schedule row in the Room database
 * and confirms the stored server IDs back to the server. It runs on the IO dispatcher. First it
 * saves server_time under a key built from the tag. It then hands the weekly_schedule array to
 * processJsonArray, with toWeeklyScheduleEntity as the parser and a version-checked insert
 * callback that collects server IDs into syncedIds. Confirmation runs only after the whole array
 * is handled, and only if at least one ID was collected. The mapper marks each row as synced, maps
 * deleted 1 to true and turns a non-numeric teacher_id into null.
 */
package ir.melvetia.myapplication.sync.teacher.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.WeeklyScheduleDao
import ir.melvetia.myapplication.data.entity.WeeklyScheduleEntity
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processWeeklySchedule(
    jsonResponse: String,
    context: Context,
    logTag: String
): Unit = withContext(Dispatchers.IO) {
    try {
        Log.d(logTag, "Full JSON Response for Weekly Schedule received: $jsonResponse")
        Log.d(logTag, "1. Starting the process for Weekly Schedule.")

        val root = JSONObject(jsonResponse)
        val sharedPrefsHelper = SharedPrefsHelper(context)
        // The key depends on the tag, so each caller keeps its own timestamp; a tag of
        // "WeeklySchedule" gives "WeeklyScheduleUpdateTime".
        val WEEKLYSCHEDULE_LAST_UPDATE_TIME = "${logTag}UpdateTime"

        // Save the latest server time
        root.optString("server_time")?.takeIf { it.isNotEmpty() }?.let {
            // optString gives an empty string for a missing key, so the takeIf turns that into
            // null and the warning branch runs instead of saving an empty time.
            sharedPrefsHelper.saveString(WEEKLYSCHEDULE_LAST_UPDATE_TIME, it)
            Log.d(logTag, "Server time received: $it. Saved for tag: $WEEKLYSCHEDULE_LAST_UPDATE_TIME")
        } ?: Log.w(logTag, "Warning: 'server_time' key not found in JSON response.")

        Log.d(logTag, "2. Extracting 'weekly_schedule' JSONArray.")
        // A missing or non-array value becomes an empty array, which the next check turns into an
        // early return before the database is opened.
        val weeklySchedulesArray = root.optJSONArray("weekly_schedule") ?: JSONArray()
        Log.d(logTag, "'weekly_schedule' array found with ${weeklySchedulesArray.length()} items.")

        if (weeklySchedulesArray.length() == 0) {
            Log.w(logTag, "Warning: 'weekly_schedule' array is empty. Nothing to process.")
            return@withContext
        }

        val db = AppDatabase.getDatabase(context)
        val dao: WeeklyScheduleDao = db.weeklyScheduleDao()
        // Filled by the insert callback below and read after processJsonArray returns; the list is
        // also passed to processJsonArray itself.
        val syncedIds = mutableListOf<Int>()

        Log.d(logTag, "3. Starting to process 'weekly_schedule' array items.")
        processJsonArray(
            jsonArray = weeklySchedulesArray,
            parseItem = { jsonObject ->
                Log.d(logTag, "Parsing JSON object: $jsonObject")
                val entity = jsonObject.toWeeklyScheduleEntity()
                Log.d(logTag, "Parsed WeeklyScheduleEntity: $entity")
                entity
            },
            insertOrUpdate = { entity ->
                val wasInserted = dao.insertOrUpdateWithVersionCheck(entity)
                if (wasInserted) {
                    // آیتم با موفقیت ذخیره یا به‌روزرسانی شد.
                    entity.serverId?.let { syncedIds.add(it) } // شناسه را برای تایید سینک ذخیره کن
                    Log.i(logTag, "CONDITION MET: Inserting/Updating schedule with serverId=${entity.serverId}, version=${entity.version}")
                } else {
                    // آیتم به دلیل داده نامعتبر یا نسخه قدیمی‌تر، نادیده گرفته شد.
                    Log.w(logTag, "SKIPPED: Schedule with serverId=${entity.serverId}. Local version is not older or data is invalid.")
                }
            },
            syncedIds = syncedIds,
            tag = logTag
        )

        Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedIds")
        if (syncedIds.isNotEmpty()) {
            // If no token is stored, the confirmation is still sent, with an empty string as the
            // token.
            val token = TokenManager.getToken(context) ?: ""
            Log.d(logTag, "Sending sync confirmation for ${syncedIds.size} items.")
            // Only IDs whose insertOrUpdateWithVersionCheck returned true and whose serverId was
            // non-null are confirmed; for example, three items with one skipped give a two-element
            // list.
            val confirmResult = sendSyncConfirmation(syncedIds, token)
            Log.i(logTag, "Sync confirm result for weekly schedule: $confirmResult")
        } else {
            Log.d(logTag, "No new schedules were synced. Skipping sync confirmation.")
        }

    } catch (e: Exception) {
        // The exception is not rethrown, so the caller returns normally even after a failed parse,
        // insert or confirmation.
        Log.e(logTag, "FATAL ERROR in processWeeklySchedule: ${e.message}", e)
    }
}

// تبدیل JSONObject به موجودیت Room
fun JSONObject.toWeeklyScheduleEntity() = WeeklyScheduleEntity(
    class_id = getInt("class_id"),
    day_of_week = getInt("day_of_week"),
    time_slot = getInt("time_slot"),
    subject_id = if (isNull("subject_id")) null else getInt("subject_id"),
    teacher_id = if (isNull("teacher_id")) null else getString("teacher_id").toIntOrNull(),
    // room_number is stored as the text the server sends
    room_number = if (isNull("room_number")) null else getString("room_number"),
    description = if (isNull("description")) null else getString("description"),
    createdAt = getString("created_at"),
    gradeName = getString("grade_name"),
    serverId= getInt("schedule_id"),
    updatedAt = getString("updated_at"),
    deleted = optInt("deleted", 0) == 1 ,
    isSynced = 1,
    schoolCode = getInt("school_id"),
    version = getInt("version")
)
