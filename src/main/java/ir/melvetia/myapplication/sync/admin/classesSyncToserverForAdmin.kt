/*
 * Pushes locally changed classes from the phone to the server. getUnsyncedItems supplies unsynced
 * rows from ClassDao and entityToJson turns each into a JSON object. processSuccessfulSync reads
 * the server's reply array to mark each class synced and to hand its server id to the links and
 * students that point at it.
 */
package ir.melvetia.myapplication.sync.admin

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.ClassDao
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.sync.basic.BaseSyncWorker
import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

// گوشی ← سرور
class classesSyncToserverForAdmin(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorker<Any, ClassDao>(context, workerParams) {


    override suspend fun getUnsyncedItems() = dao.getUnsyncedClasses()

    /**
     * The base worker works on Any, so this cast throws ClassCastException if anything other than
     * a ClassEntity arrives.
     */
    override fun entityToJson(item: Any): JSONObject = entityToJson(item as ClassEntity)
    protected fun entityToJson(entity: ClassEntity): JSONObject {
        return JSONObject().apply {
            put("local_id", entity.id)
            put("school_id", entity.schoolId)
            put("name", entity.name)
            put("paie", entity.paie)
            // Nullable fields are written as JSONObject.NULL because putting a Kotlin null would
            // drop the key, so the server sees capacity: null rather than no capacity field.
            put("capacity", entity.capacity ?: JSONObject.NULL)
            put("teacher_id", entity.teacherId ?: JSONObject.NULL)
            put("grade_id", entity.gradeId)
            put("grade_name", entity.gradeName)
            put("deleted", if (entity.deleted) 1 else 0)
            put("updated_at", entity.updatedAt ?: JSONObject.NULL)
            put("is_synced", if (entity.isSynced) 1 else 0)
            put("server_id", entity.serverId ?: JSONObject.NULL)
            put("version", entity.version ?: 1)
        }
    }

    override suspend fun processSuccessfulSync(
        responseArray: JSONArray,
        originalItems: List<Any>
    ) {
        Log.d(logTag, "Full response: ${responseArray.toString(2)}")

        for (i in 0 until responseArray.length()) {
            val obj = responseArray.getJSONObject(i)
            // getString also reads a numeric local_id, giving "7" for 7, before toInt converts it.
            val localId = obj.getString("local_id")
            val serverId = obj.getInt("server_id")

            Log.d(logTag, "localId = $localId, serverId = $serverId, isSynced = true")

            val localIntId = localId.toInt()
            // These three updates run per element, so an exception partway through leaves earlier
            // elements updated and later ones untouched.
            dao.updateClassSyncStatus(localIntId, serverId, true)
            dao.setServerClassIdOfLinks(localIntId, serverId)
            dao.setServerClassIdOfStudents(localIntId, serverId)
        }
    }

    override fun getSyncEndpointUrl(inputData: Data): String {
        return "${RetrofitClient.BASE_URL}sync/class_sync.php"
    }

    private val dao: ClassDao = AppDatabase.getDatabase(applicationContext).classDao()
    override fun getDao() = dao


    override val jsonArrayKey = "classes"

    override val logTag = "ClassSyncToServer"
}
