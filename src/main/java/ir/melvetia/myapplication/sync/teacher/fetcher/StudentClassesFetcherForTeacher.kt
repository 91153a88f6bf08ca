/*
 * Posts one teacher-panel sync request through postSyncRequest and hands back the raw response
 * body. A thrown exception reaches the calling worker.
 */
package ir.melvetia.myapplication.sync.teacher.fetcher

import android.util.Log
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient
import ir.melvetia.myapplication.sync.newSync.fetchers.postSyncRequest

class StudentClassesFetcherForTeacher {

    /**
     * Posts last_sync_timestamp to forTeacherPanel/<logKey>.php, the calling worker's own endpoint.
     */
    suspend fun studentClassesFetcherForTeacher(key: String, teacherID: Int, token: String, roleId: Int, logKey: String): String {
        Log.d(logKey, "teacher ID sent: $teacherID")
        val json = JSONObject().apply { put("last_sync_timestamp", key) }
        // Only the timestamp travels in the body. logKey doubles as the endpoint file name and the
        // log tag, so the two cannot differ.
        return postSyncRequest("${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/${logKey}.php", json, token, logKey)
    }
}
