/*
 * Parses a server JSON list of admin classes on the IO dispatcher, writes each class to the local
 * database unless the stored copy has a higher version, and reports the written ids back to the
 * server. It stops with nothing stored when success is false or the classesAdmin array is absent.
 * After the loop, the server time is saved in shared preferences, and a confirmation is sent only
 * when at least one class was written. Any exception is logged and swallowed, so the caller never
 * sees a failure.
 */
package ir.melvetia.myapplication.sync.admin.proccess

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.adminPanel.toClassEntityForAdmin
import ir.melvetia.myapplication.sync.util.logJsonStructure
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun ProcessClassesForAdmin02(jsonResponse: String, context: Context) {
    withContext(Dispatchers.IO) {
        try {
            Log.d("ProccessClassesAdmin", "شروع پردازش JSON")
            val jsonObject = JSONObject(jsonResponse)

            val prefs = SharedPrefsHelper(context)
            // If server_time is absent, getString throws and the catch ends processing with
            // nothing written. The time is saved only after the loop has handled every class.
            val serverTime = jsonObject.getString("server_time")
            val lastSync = prefs.getString("ProccessClassesAdminUpdateTime")
            Log.d("ProccessClassesAdminUpdateTime",lastSync)

            logJsonStructure(jsonResponse)
            val success = jsonObject.optBoolean("success", false)
            if (!success) {
                Log.e("ProccessClassesAdmin", "پاسخ ناموفق از سرور")
                // Returning from withContext here also skips saving the server time, so the next
                // run sees the same stored time.
                return@withContext
            }

            Log.d("ProccessClassesAdmin", "پاسخ موفق از سرور دریافت شد")

            val classesArray: JSONArray? = jsonObject.optJSONArray("classesAdmin")
            if (classesArray == null) {
                Log.e("ProccessClassesAdmin", "آرایه classesAdmin در پاسخ سرور یافت نشد یا null است.")
                return@withContext
            }

            Log.d("ProccessClassesAdmin", "تعداد کلاس‌ها: ${classesArray.length()}")

            val db = AppDatabase.getDatabase(context)
            val classDao = db.classDao()

            val syncedIds = mutableListOf<Int>()

            // --- ادامه پردازش کلاس ها ---

            val currentDateTime = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                .format(java.util.Date())
            Log.d("ProccessClassesAdmin", "currentTime = $currentDateTime")


            for (i in 0 until classesArray.length()) {
                val classJson = classesArray.getJSONObject(i)

                // Rows written from the server copy are marked as synced.
                val classEntity = classJson.toClassEntityForAdmin().copy(isSynced = true)

                val existingClass = classDao.getClassById(classEntity.id)

                // A missing local row or a null local version counts as -1, so any incoming class
                // beats it.
                val existingVer = existingClass?.version ?: -1

                // A null incoming version counts as 0. For example, local 3 and incoming 3
                // overwrites the row, while local 3 and incoming 2 is skipped.
                val newVer = classEntity.version ?: 0

                Log.d(
                    "ProccessClassesAdmin",
                    "Class ID=${classEntity.id}, NewVer=$newVer, ExistingVer=$existingVer"
                )
                if (existingClass == null || newVer >= existingVer) {
                    classDao.insertOrUpdateClass(classEntity)
                    Log.d("ProccessClassesAdmin", "Inserted/Updated class with id=${classEntity.id}")
                    syncedIds.add(classEntity.id)
                } else {
                    Log.d(
                        "ProccessClassesAdmin", "Skipped class with id=${classEntity.id}, local version is newer."
                    )
                }


            }

            // The time is saved even when every class was skipped.
            prefs.saveString("ProccessClassesAdminUpdateTime", serverTime)

            if (syncedIds.isNotEmpty()) {
                 Log.d("ProccessClassesAdmin", "درحال ارسال تاییدیه به سرور")
                 // With no stored token, the confirmation is still sent, with an empty string as
                 // the token.
                 val token = TokenManager.getToken(context) ?: ""
                 val syncApiResponse = sendSyncConfirmation(syncedIds,  token)
                 Log.i("ProccessClassesAdmin", "Sync confirm result: $syncApiResponse")

            }
            Log.d("ProccessClassesAdmin", "پایان پردازش کلاس‌ها")
        } catch (e: Exception) {
            // A failure in the confirmation call lands here after the time has already been saved.
            Log.e("ProcessClassesForAdmin02", "Error processing data: ${e.message}", e)
        }
    }
}
