/*
 * Posts the last-sync key as last_sync_timestamp in a JSON body to a forAdminPanel PHP endpoint
 * named after logKey, with the token in a Bearer header, and returns the response body as text.
 * Each call runs on Dispatchers.IO with a new OkHttpClient.
 */
package ir.melvetia.myapplication.sync.admin

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class CommentsFetcherForAdminFromServer {

  suspend  fun commentsFetcherForAdminFromServer( key: String, teacherID: Int, token: String, roleId: Int, logKey: String): String {

   return  withContext (Dispatchers.IO)
       {

           try {

               val client = OkHttpClient()

               // The body carries only last_sync_timestamp and no school id.
               val json = JSONObject().apply {
                   put("last_sync_timestamp", key)
               }
               val requestBody = json.toString().toRequestBody("application/json".toMediaType())

               // With logKey CommentsFromServerForAdmin, as that worker passes it, the URL ends in
               // sync/serverToPhone/forAdminPanel/CommentsFromServerForAdmin.php.
               val request = Request.Builder()
                   .url("${RetrofitClient.BASE_URL}sync/serverToPhone/forAdminPanel/$logKey.php")
                   .post(requestBody)
                   // هدر ارسال توکن:
                   .addHeader("Authorization", "Bearer $token")
                   .addHeader("Content-Type", "application/json")
                   .build()

               val response = client.newCall(request).execute()
               // The status code is not read: the body of any response that arrives is returned,
               // and a missing body becomes an empty string.
               val responseBody = response.body?.string() ?: ""

               Log.d(logKey, "teacher ID sent: $teacherID")
               Log.d(logKey, "Response: $responseBody")

               Log.d(logKey, "Response: $request")


               ""+responseBody

           } catch (e: Exception) {
               ""+Log.e(logKey, "Error: ${e.message}")
               // Failures are logged and then rethrown, so the calling worker sees them.
               throw e
           }





       }

    }

}
