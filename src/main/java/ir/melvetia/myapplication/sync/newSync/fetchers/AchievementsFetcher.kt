package ir.melvetia.myapplication.sync.newSync.fetchers

import android.util.Log
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class AchievementsFetcher {
    /**
     * Posts last_sync_timestamp and role_id to newApi/achievements_api.php; the server works out the user from the
     * token, so teacherId is only logged.
     */
    suspend fun fetch(
        lastSyncTime: String,
        teacherId: Long,
        token: String,
        roleId: Int, loggerTag: String
    ): String {
        Log.d(loggerTag, "User ID: $teacherId")
        val jsonObject = JSONObject().apply {
            put("last_sync_timestamp", lastSyncTime)
            put("role_id", roleId)
        }
        return postSyncRequest("${RetrofitClient.BASE_URL}sync/serverToPhone/newApi/achievements_api.php", jsonObject, token, loggerTag)
    }
}
