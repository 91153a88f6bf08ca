package ir.melvetia.myapplication.sync.admin

import ir.melvetia.myapplication.API.RetrofitClient
import ir.melvetia.myapplication.sync.newSync.fetchers.postSyncRequest
import org.json.JSONObject

class FetchTeachersAsUser {
    /**
     * Asks for the user rows of the school's teachers changed since lastSync ("teacherAsUser" array).
     * Returns the raw response body; when the call throws, the exception is passed on to the
     * calling worker, whose catch retries.
     */
    suspend fun fetchTeachersAsUser(lastSync: String, schoolId: Int, token: String): String {
        val json = JSONObject().apply {
            put("last_sync_timestamp", lastSync)
            put("school_id", schoolId)
        }
        return postSyncRequest("${RetrofitClient.BASE_URL}sync/serverToPhone/forAdminPanel/teacherAsUser.php", json, token, "FetchTeachersAsUser")
    }
}
