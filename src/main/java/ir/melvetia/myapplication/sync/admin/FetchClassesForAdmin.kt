package ir.melvetia.myapplication.sync.admin

import ir.melvetia.myapplication.API.RetrofitClient
import ir.melvetia.myapplication.sync.newSync.fetchers.postSyncRequest
import org.json.JSONObject

class FetchClassesForAdmin {
    /**
     * Asks for the school's classes changed since lastSyncTimestamp ("classesAdmin" array).
     * Returns the raw response body; when the call throws, the exception is passed on to the
     * calling worker, whose catch retries.
     */
    suspend fun fetchClassesForAdmin(lastSyncTimestamp: String, schoolId: Int, token: String): String {
        val json = JSONObject().apply {
            put("last_sync_timestamp", lastSyncTimestamp)
            put("school_id", schoolId)
        }
        return postSyncRequest("${RetrofitClient.BASE_URL}sync/serverToPhone/forAdminPanel/classesAdmin.php", json, token, "FetchClassesForAdmin")
    }
}
