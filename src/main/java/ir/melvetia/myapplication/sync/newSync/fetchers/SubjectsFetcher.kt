package ir.melvetia.myapplication.sync.newSync.fetchers

import android.util.Log
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class SubjectsFetcher {
    /**
     * Posts last_sync_timestamp and role_id to newApi/subjects_api.php; the server works out the user from the
     * token, so teacherId is only logged.
     */
    suspend fun fetch(
        lastSyncTime: String,
        teacherId: String,
        token: String,
        roleId: Int, loggerTag: String
    ): String {
        Log.d(loggerTag, "User ID: $teacherId")
        val jsonObject = JSONObject().apply {
            put("last_sync_timestamp", lastSyncTime)
            put("role_id", roleId)
        }
        return postSyncRequest("${RetrofitClient.BASE_URL}sync/serverToPhone/newApi/subjects_api.php", jsonObject, token, loggerTag)
    }
}
