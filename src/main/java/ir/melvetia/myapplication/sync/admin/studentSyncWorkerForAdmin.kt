/*
 * Uploads students that are not yet synced and records the server ids the upload returns, by
 * filling in the hooks of BaseSyncWorker. getUnsyncedItems reads the pending rows, entityToJson
 * turns each row into one element of the "students" array, and getSyncEndpointUrl gives the target
 * script. processSuccessfulSync then marks each reported row as synced, matching response entries
 * to rows by the local_id sent up.
 */
package ir.melvetia.myapplication.sync.admin

import android.content.Context

import androidx.work.Data
import androidx.work.WorkerParameters

import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.StudentDao
import ir.melvetia.myapplication.data.entity.Student
import ir.melvetia.myapplication.sync.basic.BaseSyncWorker

import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class studentSyncWorkerForAdmin(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorker<Student, StudentDao>(context, workerParams) {

    /**
     * The database and DAO are looked up only on first access, then reused by getDao and every
     * other override in this worker.
     */
    private val studentDao: StudentDao by lazy {
        AppDatabase.getDatabase(applicationContext).studentDao()
    }
    override fun getDao() = studentDao

    override val jsonArrayKey = "students"
    override val logTag = "StudentSyncWorker"

    override suspend fun getUnsyncedItems(): List<Student> {
        return studentDao.getUnsyncedStudents()
    }

    /**
     * Nullable fields are sent as "" or 0 rather than null, so every key is always present; a
     * student with no serverClassId, for example, is sent with class_id 0.
     */
    override fun entityToJson(entity: Student): JSONObject {
        return JSONObject().apply {
            put("local_id", entity.id)
            put("father_name", entity.fatherName)
            put("address", entity.address ?: "")
            put("parent_phone", entity.mobile ?: "")
            put("class_id", entity.serverClassId ?: 0)
            put("school_id", entity.schoolId)
            put("grade_id", entity.gradeId ?: 0)
            put("created_at", entity.createdAt)
            put("updated_at", entity.updatedAt)
            put("national_code", entity.nationalCode)
            put("id", entity.remoteId ?: 0)
            put("stu_id", 0) // Default value
            put("deleted", 0) // Default value
            put("version", entity.version)
        }
    }

    /**
     * Every response entry must carry integer local_id and server_id values, or getInt throws; the
     * local_id is the Student.id put into the request by entityToJson.
     */
    override suspend fun processSuccessfulSync(responseArray: JSONArray, originalItems: List<Student>) {
        for (i in 0 until responseArray.length()) {
            val obj = responseArray.getJSONObject(i)
            val localId = obj.getInt("local_id")
            val serverId = obj.getInt("server_id")
            studentDao.updateStudentSyncStatus(localId, true, serverId, serverId)
        }
    }

    override fun getSyncEndpointUrl(inputData: Data): String {
        return "${RetrofitClient.BASE_URL}sync/student_sync.php"
    }
}
