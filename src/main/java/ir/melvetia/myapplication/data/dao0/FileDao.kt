package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * DAO مسئول مدیریت رکوردهای دانلود فایل در دیتابیس.
 */
@Dao
interface FileDao {


    //region عملیات بر اساس URL

    /**
     * به‌روزرسانی وضعیت (status) و مسیر محلی (localPath) یک فایل بر اساس آدرس اینترنتی اصلی (serverUrl).
     * @param url آدرس اینترنتی (serverUrl) فایل.
     * @param status وضعیت جدید دانلود.
     * @param path مسیر محلی جدید فایل.
     */
    @Query("UPDATE downloadable_files SET status = :status, localPath = :path WHERE serverUrl = :url")
    suspend fun updateFileStatus(url: String, status: Int, path: String)


    // endregion

    //region عملیات بر اساس نوع فیلتر (Type ID)

    /**
     * بازیابی لیستی از آدرس‌های عمومی (serverUrl) فایل‌هایی که:
     * 1. متعلق به یک (parentType, parentRecordId) خاص هستند.
     * 2. وضعیت 'status' آن‌ها برابر 2 (دانلود کامل) نیست.
     *
     * @param type نوع منبع.
     * @param id شناسه رکورد والد.
     * @return لیستی از رشته‌های serverUrl.
     */
    @Query("SELECT serverUrl FROM downloadable_files WHERE parentType = :type AND parentRecordId = :id AND status <> 2")
    suspend fun getPendingUrlsByFilter(type: String, id: Int): List<String>


    /**
     * محاسبه و بازگرداندن گزارش وضعیت دانلود تجمیعی (درصد، کل بایت‌ها و ...) برای یک منبع خاص به صورت جریان داده (Flow).
     *
     * @param type نوع منبع.
     * @param id شناسه رکورد والد.
     * @return Flow<DownloadProgress>
     */
    @Transaction
    @Query("""
        SELECT 
            p2.downloadPercent, 
            p1.downloadedBytes, 
            p2.totalBytes, 
            p1.totalFiles, 
            p1.downloadedFiles 
        FROM (
            SELECT 
                SUM(CASE WHEN status = 2 THEN file_size_bytes ELSE 0 END) AS downloadedBytes, 
                COUNT(*) AS totalFiles, 
                SUM(CASE WHEN status = 2 THEN 1 ELSE 0 END) AS downloadedFiles 
            FROM downloadable_files 
            WHERE parentType = :type AND parentRecordId = :id
        ) p1,
        (
            SELECT 
                SUM(file_size_bytes) AS totalBytes, 
                CAST(ROUND(
                    (SUM(CASE WHEN status = 2 THEN file_size_bytes ELSE 0 END) * 1.0 / NULLIF(SUM(file_size_bytes), 0)) * 100
                ) AS INTEGER) AS downloadPercent
            FROM downloadable_files 
            WHERE parentType = :type AND parentRecordId = :id AND file_size_bytes IS NOT NULL
        ) p2
    """)
    /**
     * Percent is by bytes. p1 counts every file, but p2 skips rows whose size is NULL. Example:
     * sizes 100 (status 2), 300 (status 0) and NULL (status 2) give downloadedBytes 100,
     * totalBytes 400, downloadPercent 25, totalFiles 3 and downloadedFiles 2. The cross join of
     * two single-row aggregates always yields one row. When the sizes sum to 0 or are all NULL,
     * the percent is NULL.
     */
    fun getDownloadProgressFlow(type: String, id: Int): Flow<DownloadProgress?>

    //endregion
}
