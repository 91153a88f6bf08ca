package ir.melvetia.myapplication.sync.admin

import ir.melvetia.myapplication.API.RetrofitClient
import ir.melvetia.myapplication.sync.newSync.fetchers.postSyncRequest
import org.json.JSONObject

class FetchSchoolForAdmin {
    /**
     * Asks for the school rows changed since lastSyncTimestamp ("schoolAdmin" array).
     * Returns the raw response body; when the call throws, the exception is passed on to the
     * calling worker, whose catch retries.
     */
    suspend fun fetchSchoolForAdmin(lastSyncTimestamp: String, schoolId: Int, token: String): String {
        val json = JSONObject().apply {
            put("last_sync_timestamp", lastSyncTimestamp)
            put("school_id", schoolId)
        }
        return postSyncRequest("${RetrofitClient.BASE_URL}sync/serverToPhone/forAdminPanel/schoolAdmin.php", json, token, "FetchSchoolForAdmin")
    }
}
