package ir.melvetia.myapplication.sync.admin

import ir.melvetia.myapplication.API.RetrofitClient
import ir.melvetia.myapplication.sync.newSync.fetchers.postSyncRequest
import org.json.JSONObject

class FetchTeacher {
    /**
     * Asks for the school's teachers changed since lastUpdatedAt ("teachers" array).
     * Returns the raw response body; when the call throws, the exception is passed on to the
     * calling worker, whose catch retries.
     */
    suspend fun fetchTeacher(lastUpdatedAt: String, schoolID: Int, access_token: String): String {
        val json = JSONObject().apply {
            put("last_sync_timestamp", lastUpdatedAt)
            put("school_id", schoolID)
        }
        return postSyncRequest("${RetrofitClient.BASE_URL}sync/serverToPhone/forAdminPanel/teachers.php", json, access_token, "FetchTeacher")
    }
}
