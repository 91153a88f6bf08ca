/*
 * Fetches comment records for the teacher panel by posting the last sync timestamp, and returns
 * the response text as is. The request is built and executed on the IO dispatcher, and the caller
 * decides how to parse the result.
 */
package ir.melvetia.myapplication.sync.teacher.fetcher

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class CommentsFetcherForTeacher {

    suspend fun commentsFetcherForTeacher(key: String, teacherID: Int, token: String, roleId: Int, logKey: String): String {
        return withContext(Dispatchers.IO) {
            try {
                val client = OkHttpClient()

                // ارسال JSON body صحیح
                val json = JSONObject().apply { put("last_sync_timestamp", key) }
                val jsonBody = json.toString()
                val requestBody = jsonBody.toRequestBody("application/json".toMediaType())

                // With logKey "x" the URL is BASE_URL +
                // "sync/serverToPhone/forTeacherPanel/x.php"; the path has no leading slash, so
                // BASE_URL must end in one.
                val apiName = logKey
                val requestFetchComments = Request.Builder()
                    .url("${RetrofitClient.BASE_URL}sync/serverToPhone/forTeacherPanel/${apiName}.php")
                    .post(requestBody)
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // This is a blocking call; an HTTP error response comes back as text rather than
                // being thrown.
                val response = client.newCall(requestFetchComments).execute()
                val result = response.body?.string() ?: ""

                Log.d(logKey, "teacher ID sent: $teacherID")
                Log.d(logKey, "Response: $result")
                Log.d(logKey, "Response: $requestFetchComments")

                result

            } catch (e: Exception) {
                // Callers receive failures as the thrown exception; the calling worker's catch
                // retries.
                Log.e(logKey, "Error: ${e.message}")
                throw e
            }
        }
    }
}
