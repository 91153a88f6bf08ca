/*
 * Fetches teacher-panel sync rows changed since lastUpdate as a raw response body from
 * postSyncRequest. Failures are rethrown to the caller.
 */
package ir.melvetia.myapplication.sync.teacher.fetcher

import android.util.Log
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient
import ir.melvetia.myapplication.sync.newSync.fetchers.postSyncRequest

class StudentFetcherForTeacher {

    /**
     * Posts last_sync_timestamp to forTeacherPanel/<class_name>.php, the calling worker's own endpoint.
     */
    suspend fun studentFetcherForTeacher(lastUpdate: String, teacherId: Int, token: String, serverId: Int, class_name: String): String {
        Log.d(class_name, "teacher ID sent: $teacherId")
        val json = JSONObject().apply { put("last_sync_timestamp", lastUpdate) }
        // class_name chooses the endpoint file and is also the log tag. The body carries only the
        // timestamp, and teacherId is logged.
        return postSyncRequest("${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/${class_name}.php", json, token, class_name)
    }
}
