package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.ChapterEntity

@Dao
interface ChapterDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(chapter: ChapterEntity)

    @Update
    fun update(chapter: ChapterEntity)

    @Query("SELECT * FROM chapters WHERE server_id = :serverId LIMIT 1")
    fun getByServerId(serverId: Int): ChapterEntity?

    /**
     * متد اصلی برای بررسی نسخه و درج یا به‌روزرسانی
     * اگر رکورد جدید ساخته یا آپدیت شد، true برمی‌گرداند
     */
    fun insertOrUpdateWithVersionCheck(chapter: ChapterEntity): Boolean {
        // A row without a server id cannot be matched, so it is skipped and reported as unchanged.
        if (chapter.serverId == null) return false

        val existingItem = getByServerId(chapter.serverId)

        // Only a strictly higher version replaces the stored row, under its existing local id.
        // Equal versions leave it untouched, so delivering the same data again returns false.
        if (existingItem == null) {
            // اگر رکورد وجود ندارد، آن را درج کن
            insert(chapter)
            return true
        } else {
            // اگر وجود دارد، نسخه‌ها را مقایسه کن
            if (chapter.version > existingItem.version) {
                // اگر نسخه از سرور جدیدتر است، آن را آپدیت کن
                // باید ID لوکال را حفظ کنیم
                update(chapter.copy(id = existingItem.id))
                return true
            }
        }
        // اگر نسخه‌ها یکسان یا لوکالی جدیدتر بود، هیچ کاری نکن
        return false
    }

}
