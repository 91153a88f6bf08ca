/*
 * Parses a server JSON reply that lists sessions, merges each one into the local session table,
 * and then confirms the written ids back to the server. processSessionsForTeacher runs on the IO
 * dispatcher and converts each entry. It uses parseUpdatedAt to compare the entry's updatedAt with
 * the stored row, and writes only when the row is missing, the server copy is newer, or either
 * time cannot be read. Ids written in this pass are collected in syncedIds, which drives a single
 * confirmation call at the end. A failure on one entry is counted and logged without stopping the
 * loop, and most other exceptions are logged and swallowed rather than passed to the caller.
 */
package ir.melvetia.myapplication.sync.sessions

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.teacherPanel.toSessionEntitySync
import ir.melvetia.myapplication.utils.TokenManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun processSessionsForTeacher(jsonResponse: String, context: Context) {
    withContext(Dispatchers.IO) {
        try {
            // 1. تبدیل رشته JSON به شیء
            val jsonObject = JSONObject(jsonResponse)

            // 2. بررسی وضعیت موفقیت
            if (!jsonObject.getBoolean("success")) {
                // A false success flag ends the run with nothing written and no confirmation sent,
                // while a missing flag throws and reaches the outer catch.
                Log.e("sessionsFromServer", "Server response indicates failure")
                return@withContext
            }

            // 3. دریافت لیست کلاس‌ها
            val classesArray = jsonObject.getJSONArray("sessions")

            // 4. دریافت DAO
            val classDao = AppDatabase.getDatabase(context).sessionDao()

            // Only ids that were actually written are added here; skipped and failed entries are
            // left out, so they are never confirmed to the server.
            val syncedIds =
                mutableListOf<String>() // لیست IDهای همگام‌شده برای ارسال تأییدیه به سرور
            val currentTime = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
            ).format(Date())

// شمارنده‌های وضعیت
            var successCount = 0
            var updatedCount = 0
            var skippedCount = 0
            var errorCount = 0

            for (i in 0 until classesArray.length()) {
                try {
                    val classJson = classesArray.getJSONObject(i)
                    // The id is read as a string and forced onto the converted entity, so both the
                    // lookup and the stored row use exactly this value; a missing id throws and is
                    // counted as an error.
                    val serverClassId = classJson.getString("id")

                    // تبدیل JSON به موجودیت
                    val serverClass = classJson.toSessionEntitySync().copy(id = serverClassId)

                    // بررسی وجود کلاس در دیتابیس
                    val existingClass = classDao.getSessionById(serverClassId)

                    // New rows and newer server rows go through the same DAO call; the branches
                    // differ only in which counter grows and what is logged.
                    when {
                        existingClass == null -> {
                            // کلاس جدید: ذخیره مستقیم
                            val insertClass = serverClass.copy()
                            classDao.insertOrUpdateSessionsClass(insertClass)
                            syncedIds.add(serverClassId)
                            successCount++
                            Log.d(
                                "sessionsFromServer",
                                "Saved session: ${insertClass.id}"
                            )
                        }

                        else -> {
                            // کلاس موجود: بررسی زمان‌های به‌روزرسانی
                            val serverUpdatedAt = parseUpdatedAt(serverClass.updatedAt)
                            val localUpdatedAt = parseUpdatedAt(existingClass.updatedAt)

                            // A null on either side means the times cannot be compared, so the
                            // server copy wins. after is strict: a server time of 10:00:01 against
                            // a local 10:00:00 on the same day updates the row, while equal times
                            // fall to the skip branch.
                            if (serverUpdatedAt == null || localUpdatedAt == null || serverUpdatedAt.after(
                                    localUpdatedAt
                                )
                            ) {
                                // سرور جدیدتر یا زمان‌ها نامعتبرند: به‌روزرسانی
                                val updatedClass = serverClass.copy()
                                classDao.insertOrUpdateSessionsClass(updatedClass)
                                syncedIds.add(serverClassId)
                                updatedCount++
                                Log.d(
                                    "sessionsFromServer",
                                    "Updated session: ${updatedClass.id}"
                                )
                            } else {
                                // محلی جدیدتر یا برابر: عبور از کلاس
                                skippedCount++
                                Log.d(
                                    "sessionsFromServer",
                                    "Skipped session (local newer or same, ID: $serverClassId)"
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Only this entry is lost; the loop carries on with index i + 1.
                    errorCount++
                    Log.e(
                        "sessionsFromServer",
                        "Error processing class at index $i: ${e.message}"
                    )
                }
            }

// لاگ خلاصه عملیات
            Log.i(
                "sessionsFromServer",
                "Process completed. Success: $successCount, Updated: $updatedCount, Skipped: $skippedCount, Errors: $errorCount"
            )

            // 9. ارسال تأییدیه همگام‌سازی به سرور
            if (syncedIds.isNotEmpty()) {
                // 8. دریافت توکن برای ارسال تأییدیه
                val token = TokenManager.getToken(context).orEmpty()

                // Ids are converted to Int here, so a non-numeric id throws and lands in the outer
                // catch, and then no confirmation is sent for any entry of this run.
                val confirmResult = sendSyncConfirmation(
                    syncedIds.map { it.toInt() },
                    token
                )
                Log.i("sessionsFromServer", "Sync confirm result: $confirmResult")
            }

        } catch (e: Exception) {
            Log.e(
                "sessionsFromServer",
                "Error processing classes: ${e.message}"
            )
        }
    }
}

/**
 * Returns the result of the first pattern that parses, or null for null input or text that matches
 * no pattern.
 */
fun parseUpdatedAt(dateString: String?): Date? {
    val formatters = listOf(
        "yyyy-MM-dd HH:mm:ss",
        "EEE MMM dd HH:mm:ss z yyyy"
    )

    if (dateString == null) return null

    // SimpleDateFormat.parse throws when the text does not match from its start, which moves on to
    // the next pattern; text that matches neither pattern reaches the log below.
    for (formatterString in formatters) {
        try {
            // Locale.ENGLISH makes EEE and MMM match English day and month names whatever the
            // device locale is.
            val formatter = SimpleDateFormat(formatterString, Locale.ENGLISH)
            return formatter.parse(dateString)
        } catch (_: Exception) {
            // ادامه به فرمت بعدی
        }
    }
    Log.e("sessionsFromServer", "Unrecognized date format: $dateString")
    return null
}
