/*
 * Uploads weekly schedule rows that are not yet synced. It loads them from the local database,
 * swaps each row's class id for the class's server id and turns each row into a JSON object. Once
 * the server answers, it marks the rows the reply names as synced and stores their server ids. The
 * endpoint URL, the array key, the log tag and the DAO are supplied to the generic base worker
 * through overrides. Rows are matched to reply items only by their local id.
 */
package ir.melvetia.myapplication.sync.weeklySchedule

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.WeeklyScheduleDao
import ir.melvetia.myapplication.data.entity.WeeklyScheduleEntity
import ir.melvetia.myapplication.sync.basic.BaseSyncWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class WeeklyScheduleSyncToServerWorker(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorker<WeeklyScheduleEntity, WeeklyScheduleDao>(context, workerParams) {
override val jsonArrayKey="weekly_schedule"
    override val logTag = "Weekly2ScheduleSyncWorker"

    override fun getDao() = AppDatabase.getDatabase(applicationContext).weeklyScheduleDao()

    override fun getSyncEndpointUrl(inputData: Data): String {
        val url = "${RetrofitClient.BASE_URL}sync/WeeklyScheduleSyncToServer.php"
        Log.d(logTag, "Sync Endpoint URL: $url")
        return url
    }

    override suspend fun getUnsyncedItems(): List<WeeklyScheduleEntity> {
        Log.d(logTag, "Fetching unsynced WeeklySchedule...")
        return withContext(Dispatchers.IO) {
                // A cell keeps its class row's local id; the server gets the row's server id, known
                // since the class upload of the stage before.
                val classDao = AppDatabase.getDatabase(applicationContext).classDao()
                // copy changes only the in-memory object, so stored rows keep their local class
                // id. If no class row exists, or the row has no server id yet, the local id is
                // sent: class 7 with server id 42 is sent as 42, and an unknown class 9 is sent as
                // 9.
                val list = getDao().getUnsyncedSchedules().map { it.copy(class_id = classDao.getClassById(it.class_id)?.serverId ?: it.class_id) }
                Log.d(logTag, "Found ${list.size} unsynced schedules")
                list.forEach {
                    Log.d(
                        logTag,
                        "Unsynced: id=${it.id}, class_id=${it.class_id}, day=${it.day_of_week}, time=${it.time_slot}"
                    )
                }
                list
            }
    }

    override fun entityToJson(entity: WeeklyScheduleEntity): JSONObject {
        val json = JSONObject().apply {
            put("local_id", entity.id)
            put("class_id", entity.class_id)
            put("day_of_week", entity.day_of_week)
            put("time_slot", entity.time_slot)
            // Nullable fields use JSONObject.NULL because putting a Kotlin null removes the key,
            // while JSONObject.NULL keeps the key and sends it as JSON null.
            put("subject_id", entity.subject_id ?: JSONObject.NULL)
            put("teacher_id", entity.teacher_id ?: JSONObject.NULL)
            // Room numbers are sent as integers: "105" becomes 105, while null or a non-numeric
            // value such as "12A" becomes 0.
            put("room_number", entity.room_number?.toIntOrNull() ?: 0)
            put("description", entity.description ?: JSONObject.NULL)
            put("grade_name", entity.gradeName)
            put("created_at", entity.createdAt)
            put("updated_at", entity.updatedAt)
            put("deleted", entity.deleted)
            put("is_synced", entity.isSynced)
            put("server_id", entity.serverId ?: JSONObject.NULL)
            put("version", entity.version)
            put("school_id", entity.schoolCode)
        }
        Log.d(logTag, "Converted entity to JSON: $json")
        return json
    }


    override suspend fun processSuccessfulSync(response: JSONArray, entities: List<WeeklyScheduleEntity>) {
        Log.d(logTag, "Processing successful sync. Response: $response")
        for (i in 0 until response.length()) {
            val item = response.getJSONObject(i)
            // optString also turns a numeric local_id into text, so both 15 and "15" match the
            // entity with id 15.
            val localId = item.optString("local_id", "")
            // A missing or null server_id is stored as null, while a value that is not a number
            // gives -1.
            val serverId = if (item.isNull("server_id")) null else item.optInt("server_id", -1)

            if (localId.isBlank()) {
                Log.e(logTag, "Missing local_id in response: $item")
                continue
            }

            val matchedEntity = entities.find { it.id.toString() == localId }

            if (matchedEntity != null) {
                // Only rows named in the reply are marked synced, so entities the server leaves
                // out stay unsynced.
                getDao().updateSyncStatus(
                    id = matchedEntity.id,
                    isSynced = 1,
                    serverId = serverId
                )
                Log.d(logTag, "Updated entity: local_id=${matchedEntity.id}, server_id=$serverId")
            } else {
                Log.w(logTag, "No entity matched for local_id=$localId")
            }
        }
    }

}
