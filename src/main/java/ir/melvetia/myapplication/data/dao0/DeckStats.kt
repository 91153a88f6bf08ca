package ir.melvetia.myapplication.data.dao0

/**
 * Card counts for a deck, split into new, learning and mastered.
 */
data class DeckStats(
    val newCount: Int,          // تعداد کارت‌های جدید
    val learningCount: Int,     // تعداد کارت‌های در حال یادگیری
    val masteredCount: Int      // تعداد کارت‌های تسلط یافته
)
