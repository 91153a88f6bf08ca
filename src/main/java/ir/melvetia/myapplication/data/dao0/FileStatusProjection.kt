package ir.melvetia.myapplication.data.dao0

/**
 * دیتا کلاس تصویری (Projection) برای انتخاب فقط وضعیت دانلود و مسیر محلی (status و localPath)
 */
data class FileStatusProjection(
    val status: Int,
    val local_path: String?
)
