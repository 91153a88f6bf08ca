package ir.melvetia.myapplication.data.dao0

/**
 * دیتا کلاسی برای نگهداری شناسه رکورد پدر، نقش فایل و آدرس سرور
 */
data class DownloadableFileProjection(
    val parentRecordId: Int,
    val fileRole: String,
    val serverUrl: String
)
