package ir.melvetia.myapplication.sync.students

import android.util.Log
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient
import ir.melvetia.myapplication.sync.newSync.fetchers.postSyncRequest

class FetchSessionsForStudents {
    /**
     * Posts last_sync_timestamp to forStudentPanel/<logKey>.php, the calling worker's own endpoint;
     * the server knows the student from the token.
     */
    suspend fun fetch(key: String, teacherID: String, token: String, roleId: Int, logKey: String): String {
        Log.d(logKey, "student nationalCode sent: $teacherID")
        val json = JSONObject().apply { put("last_sync_timestamp", key) }
        return postSyncRequest("${RetrofitClient.BASE_URL}sync/serverToPhone/forStudentPanel/${logKey}.php", json, token, logKey)
    }
}
