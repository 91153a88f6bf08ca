package ir.melvetia.myapplication.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The added parent_username column is NULL for existing Student rows. Room checks the final tables
 * against the entities after this runs.
 */
val MIGRATION_4_5 = object : Migration(4, 5) {
    // SQLite cannot change a column's type in place, so the table is copied into a new one and
    // swapped. Ids are copied too, so existing rows keep their ids.
    override fun migrate(database: SupportSQLiteDatabase) {

        // --- 1. تغییر ساختار Message Recipients (تبدیل Long به String) ---

        // 1.1 ایجاد جدول جدید با نام موقت
        database.execSQL("""
            CREATE TABLE IF NOT EXISTS `MessageRecipientEntity_new` (
                `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                `message_id` INTEGER NOT NULL,
                `recipient_user_id` TEXT NOT NULL, 
                `is_read` INTEGER NOT NULL DEFAULT 0,
                `read_at` TEXT,
                `version` TEXT,
                `updated_at` TEXT,
                `server_id` INTEGER,
                `is_synced` INTEGER NOT NULL DEFAULT 0 
            )
        """)

        // 1.2  کپی داده ها از جدول قدی
        database.execSQL("""
            INSERT INTO MessageRecipientEntity_new (
                id, message_id, recipient_user_id, is_read, read_at,
                version, updated_at, server_id, is_synced
            )
            SELECT 
                id,
                message_id,
                CAST(recipient_user_id AS TEXT), -- تبدیل از Long به String/TEXT
                is_read,
                read_at,
                version,
                updated_at,
                server_id,
                is_synced
            FROM message_recipients
        """)

        // 1.3 حذف جدول قدیمی و تغییر نام جدید به نام اصلی
        database.execSQL("DROP TABLE message_recipients")
        // Dropping message_recipients also drops its indexes, so the unique index is rebuilt here,
        // after the rename. It fails if the copied rows repeat a (message_id, recipient_user_id)
        // pair.
        database.execSQL("ALTER TABLE MessageRecipientEntity_new RENAME TO message_recipients")

        // ایجاد مجدد ایندکس Unique برای جدول جزئی جدید (Composite Key)
        database.execSQL("""
            CREATE UNIQUE INDEX `index_message_recipients_message_id_recipient_user_id` 
            ON `message_recipients` (`message_id`, `recipient_user_id`)
        """)


        // 2. افزودن ستون‌ها و ایندکس جدید به جدول Student (parent_username)

        // 2.1 افزودن ستون parent_username
        database.execSQL("""
            ALTER TABLE students
            ADD COLUMN parent_username TEXT
        """)

        // 2.2 ایجاد ایندکس جدید برای parent_username
        database.execSQL("""
            CREATE INDEX `index_students_parent_username` 
            ON `students` (`parent_username`)
        """)
    }
}
