package ir.melvetia.myapplication.sync.basic

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.utils.TokenManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Template for upload workers. Subclasses supply the unsynced rows, their JSON form, the endpoint,
 * the array key used in both request and response, and how to apply the server's reply.
 */
abstract class BaseSyncWorker<E : Any, D : Any>(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    // OkHttpClient برای فراخوانی‌های شبکه
    private val httpClient: OkHttpClient by lazy { OkHttpClient() }

    // --- توابع و پراپرتی‌های انتزاعی که کلاس‌های فرزند باید پیاده‌سازی کنند ---
    protected abstract suspend fun getUnsyncedItems(): List<E>
    protected abstract fun entityToJson(entity: E): JSONObject
    /**
     * Receives the array the server returned under jsonArrayKey together with the items that were
     * sent. An exception thrown here is caught and turns the run into a retry.
     */
    protected abstract suspend fun processSuccessfulSync(responseArray: JSONArray, originalItems: List<E>)

    // تابع برای دریافت دائو مربوطه
    protected abstract fun getDao(): D

    // تابع برای به دست آوردن آدرس API مقصد
    // پارامتر inputData به کلاس فرزند کمک می‌کند تا در صورت نیاز از آن استفاده کند
    protected abstract fun getSyncEndpointUrl(inputData: Data): String?

    // تابع برای دریافت نام کلید آرایه JSON مربوطه
    protected abstract val jsonArrayKey: String

    // تگ لاگ برای استفاده در لاگ‌ها
    protected abstract val logTag: String

    /**
     * Outcome rules: no URL is a permanent failure and nothing to send is success. A missing
     * token, HTTP error, empty or unparsable body, missing response array or non-200 API status
     * all return retry.
     */
    override suspend fun doWork(): Result {
        val specificApiUrl = getSyncEndpointUrl(inputData)
        if (specificApiUrl == null) {
            Log.e(logTag, "URL همگام‌سازی تعیین نشد.")
            return Result.failure()
        }

        // 1. گرفتن داده‌های همگام‌سازی نشده
        val itemsToSync = getUnsyncedItems()
        if (itemsToSync.isEmpty()) {
            Log.d(logTag, "موردی برای همگام‌سازی وجود ندارد.")
            return Result.success()
        }

        // 2. تبدیل آبجکت‌ها به فرمت JSON مورد انتظار سرور
        val jsonArray = JSONArray()
        itemsToSync.forEach { item ->
            jsonArray.put(entityToJson(item))
        }

        // Request shape is {jsonArrayKey: [entityToJson(item), ...]}, with one element per
        // unsynced item in list order.
        val postDataWrapper = JSONObject()
        postDataWrapper.put(jsonArrayKey, jsonArray) // استفاده از کلید مربوطه

        // 3. آماده‌سازی درخواست شبکه
        val token = TokenManager.getToken(applicationContext)
        // Checked after the payload is built, so a retry here queries the unsynced items again on
        // the next run.
        if (token.isNullOrEmpty()) {
            Log.e(logTag, "توکن یافت نشد.")
            return Result.retry()
        }

        val requestBody = postDataWrapper.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        val httpRequest = Request.Builder()
            .url(specificApiUrl)
            .addHeader("Authorization", "Bearer $token")
            .post(requestBody)
            .build()

        Log.d(logTag, "درحال همگام‌سازی ${itemsToSync.size} مورد به آدرس: $specificApiUrl")
        // Bodies under 1000 characters are logged pretty-printed. Longer ones log only the first
        // 1000 characters of the compact form; for example, a 2500-character body logs characters
        // 0 to 999.
        if (postDataWrapper.toString().length < 1000) { // برای لاگ کردن بدنه‌های کوچک
            Log.d(logTag, "بدنه درخواست: ${postDataWrapper.toString(2)}")
        } else {
            Log.d(logTag, "بدنه درخواست: (حجم زیاد، بخش کوچکی نمایش داده می‌شود) ${postDataWrapper.toString().substring(0,1000)}...")
        }

        // 4. ارسال درخواست و پردازش پاسخ
        return try {
            val httpResponse = httpClient.newCall(httpRequest).execute()
            // execute() does not throw on a non-2xx code, so the status is checked explicitly.
            if (!httpResponse.isSuccessful) {
                val errorBodyString = httpResponse.body?.string()
                Log.e(logTag, "خطای HTTP برای '$jsonArrayKey': ${httpResponse.code} - $errorBodyString")
                return Result.retry()
            }

            val responseBodyString = httpResponse.body?.string()
            if (responseBodyString.isNullOrEmpty()) {
                Log.e(logTag, "بدنه پاسخ از سرور خالی است.")
                return Result.retry()
            }
            Log.d(logTag, "پاسخ سرور: $responseBodyString")

            val serverResponse = JSONObject(responseBodyString)
            // This is the status field inside the JSON body, separate from the HTTP code. A
            // missing or non-numeric field reads as 0 and is handled as an API error.
            val apiStatus = serverResponse.optInt("status")

            if (apiStatus == 200) {
                // optJSONArray gives null when the key is absent or holds a non-array, and that
                // case is treated as a failed sync.
                val syncedDataArray = serverResponse.optJSONArray(jsonArrayKey) // استفاده از کلید مربوطه برای پاسخ
                if (syncedDataArray != null) {
                    processSuccessfulSync(syncedDataArray, itemsToSync) // فراخوانی تابع پردازش مخصوص کلاس فرزند
                    Log.d(logTag, "همگام‌سازی موفقیت‌آمیز بود و دیتابیس محلی برای '$jsonArrayKey' به‌روز شد.")
                    Result.success()
                } else {
                    Log.e(logTag, "آرایه داده‌های همگام‌شده ('$jsonArrayKey') در پاسخ یافت نشد یا آرایه نیست.")
                    Result.retry()
                }
            } else {
                val message = serverResponse.optString("message", "خطای نامشخص از سرور")
                Log.e(logTag, "خطای API برای '$jsonArrayKey': $message (کد وضعیت API: $apiStatus)")
                Result.retry()
            }
        } catch (e: Exception) {
            Log.e(logTag, "استثناء در حین همگام‌سازی برای '$jsonArrayKey'", e)
            Result.retry()
        }
    }
}
