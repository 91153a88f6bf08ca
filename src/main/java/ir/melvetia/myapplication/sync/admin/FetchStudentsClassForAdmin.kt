package ir.melvetia.myapplication.sync.admin

import ir.melvetia.myapplication.API.RetrofitClient
import ir.melvetia.myapplication.sync.newSync.fetchers.postSyncRequest
import org.json.JSONObject

class FetchStudentsClassForAdmin {
    /**
     * Asks for the student-class links changed since lastUpdatedAt ("student_classes" array).
     * Returns the raw response body; when the call throws, the exception is passed on to the
     * calling worker, whose catch retries.
     */
    suspend fun fetchStudentsClassForAdmin01(lastUpdatedAt: String, schoolID: Int, token: String, userRoleId: Int): String {
        val json = JSONObject().apply {
            put("last_sync_timestamp", lastUpdatedAt)
            put("school_id", schoolID)
            put("role_id", userRoleId)
        }
        return postSyncRequest("${RetrofitClient.BASE_URL}sync/serverToPhone/forAdminPanel/studentClasses.php", json, token, "FetchStudentsClassForAdmin")
    }
}
