/*
 * Stores and queries rows of the downloadable_files table, each pairing a server URL with an
 * optional local path, a numeric status, a deleted flag, a version and optional lesson, subject,
 * grade and chapter ids. Writes go through three entity adapters and two shared UPDATE statements.
 * The adapters are an insert that replaces on conflict, an insert that aborts on conflict and a
 * full-row update by id; the two statements change only local_path and status, matched by URL or
 * by id. Every write runs inside a transaction on the one database passed to the constructor.
 * Reads come back as one-shot suspend results, as Flows that re-query when their observed tables
 * change, and as one LiveData. Two of the reads join flashcards through decks, lessons, chapters
 * and subjects, so that a type string plus an id choose which level of that hierarchy scopes the
 * files.
 */
package ir.melvetia.myapplication.data.dao0;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ir.melvetia.myapplication.data.entity.DownloadableFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Extends the abstract DownloadableFileDao and supplies a body for each query it declares.
 * insertOrUpdateWithVersionCheck is the exception: it reuses the superclass's own implementation
 * and only wraps it in a transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadableFileDao_Impl extends DownloadableFileDao {
  // The database that every adapter, shared statement and query in this class runs against. Its
  // beginTransaction and endTransaction calls bracket each write below.
  private final RoomDatabase __db;

  // Binds all fourteen columns and runs INSERT OR REPLACE; insertAll and insert use it. A row that
  // conflicts on a key or unique constraint is deleted and replaced by the new one instead of
  // raising an error.
  private final EntityInsertionAdapter<DownloadableFile> __insertionAdapterOfDownloadableFile;

  // Binds exactly as the replacing adapter does but runs INSERT OR ABORT, and only insertFile uses
  // it. A conflicting row therefore makes the insert throw, and the surrounding transaction rolls
  // back.
  private final EntityInsertionAdapter<DownloadableFile> __insertionAdapterOfDownloadableFileAbort;

  // Full-row UPDATE matched on id, used only by update. Its bind needs one more value than the
  // insert adapters because the WHERE clause takes the id a second time.
  private final EntityDeletionOrUpdateAdapter<DownloadableFile> __updateAdapterOfDownloadableFile;

  // Compiled UPDATE of local_path and status, matched by server_url. SharedSQLiteStatement pools
  // it, so every acquire must be paired with a release, as the finally block in
  // updateFileStatusAndPathByUrl does.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFileStatusAndPathByUrl;

  // Compiled UPDATE of local_path and status, matched by id and used by updateFileStatusAndPath.
  // It follows the same acquire and release discipline as the URL variant.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFileStatusAndPath;

  // Builds each adapter and shared statement once, all against the same database. None of them
  // runs SQL until a DAO method below calls insert, handle or acquire.
  public DownloadableFileDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadableFile = new EntityInsertionAdapter<DownloadableFile>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final DownloadableFile entity) {
        // Placeholders are numbered from 1 and follow the column list in createQuery exactly.
        // Moving a column in one place without the other would write values into the wrong
        // columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getParentRecordId());
        // The four hierarchy ids are Integer and may be null. A null is bound as SQL NULL instead
        // of being unboxed, since unboxing a null Integer would throw a NullPointerException.
        if (entity.getLessonId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getLessonId());
        }
        if (entity.getSubjectId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getSubjectId());
        }
        if (entity.getGradeId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getGradeId());
        }
        if (entity.getChapterId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getChapterId());
        }
        statement.bindString(7, entity.getFileRole());
        statement.bindString(8, entity.getServerUrl());
        // local_path is the only nullable String here; a null leaves the column as SQL NULL.
        if (entity.getLocalPath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLocalPath());
        }
        statement.bindLong(10, entity.getStatus());
        // The boolean is stored as 1 or 0, and every reader in this class maps any nonzero value
        // back to true.
        final int _tmp = entity.getDeleted() ? 1 : 0;
        statement.bindLong(11, _tmp);
        statement.bindLong(12, entity.getVersion());
        statement.bindString(13, entity.getUpdatedTime());
        statement.bindString(14, entity.getCreatedTime());
      }

      @Override
      protected String createQuery() {
        // id is listed and bound as the entity holds it, so the caller's id becomes the row's key,
        // and a second row with that id replaces the first.
        return "INSERT OR REPLACE INTO `downloadable_files` (`id`,`parent_record_id`,`lesson_id`,`subject_id`,`grade_id`,`chapter_id`,`file_role`,`server_url`,`local_path`,`status`,`deleted`,`version`,`updated_time`,`created_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Differs from the adapter above only in the conflict clause of the SQL that createQuery
    // returns.
    this.__insertionAdapterOfDownloadableFileAbort = new EntityInsertionAdapter<DownloadableFile>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final DownloadableFile entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getParentRecordId());
        if (entity.getLessonId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getLessonId());
        }
        if (entity.getSubjectId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getSubjectId());
        }
        if (entity.getGradeId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getGradeId());
        }
        if (entity.getChapterId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getChapterId());
        }
        statement.bindString(7, entity.getFileRole());
        statement.bindString(8, entity.getServerUrl());
        if (entity.getLocalPath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLocalPath());
        }
        statement.bindLong(10, entity.getStatus());
        final int _tmp = entity.getDeleted() ? 1 : 0;
        statement.bindLong(11, _tmp);
        statement.bindLong(12, entity.getVersion());
        statement.bindString(13, entity.getUpdatedTime());
        statement.bindString(14, entity.getCreatedTime());
      }

      @Override
      protected String createQuery() {
        // On a constraint conflict SQLite undoes this statement and reports an error, which
        // reaches the caller as an exception thrown out of insertFile.
        return "INSERT OR ABORT INTO `downloadable_files` (`id`,`parent_record_id`,`lesson_id`,`subject_id`,`grade_id`,`chapter_id`,`file_role`,`server_url`,`local_path`,`status`,`deleted`,`version`,`updated_time`,`created_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // The SET list takes the same fourteen values, in the same order, as the insert adapters,
    // followed by the id for the WHERE clause.
    this.__updateAdapterOfDownloadableFile = new EntityDeletionOrUpdateAdapter<DownloadableFile>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final DownloadableFile entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getParentRecordId());
        if (entity.getLessonId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getLessonId());
        }
        if (entity.getSubjectId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getSubjectId());
        }
        if (entity.getGradeId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getGradeId());
        }
        if (entity.getChapterId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getChapterId());
        }
        statement.bindString(7, entity.getFileRole());
        statement.bindString(8, entity.getServerUrl());
        if (entity.getLocalPath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLocalPath());
        }
        statement.bindLong(10, entity.getStatus());
        final int _tmp = entity.getDeleted() ? 1 : 0;
        statement.bindLong(11, _tmp);
        statement.bindLong(12, entity.getVersion());
        statement.bindString(13, entity.getUpdatedTime());
        statement.bindString(14, entity.getCreatedTime());
        // Placeholder 15 feeds WHERE id = ? and repeats the id bound at 1. The update therefore
        // finds the row by its current id and leaves that id unchanged while rewriting every other
        // column.
        statement.bindLong(15, entity.getId());
      }

      @Override
      protected String createQuery() {
        // If no row has the id, the statement changes nothing and raises no error; the OR ABORT
        // clause matters only for constraint conflicts.
        return "UPDATE OR ABORT `downloadable_files` SET `id` = ?,`parent_record_id` = ?,`lesson_id` = ?,`subject_id` = ?,`grade_id` = ?,`chapter_id` = ?,`file_role` = ?,`server_url` = ?,`local_path` = ?,`status` = ?,`deleted` = ?,`version` = ?,`updated_time` = ?,`created_time` = ? WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfUpdateFileStatusAndPathByUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on server_url alone, so every row that shares a URL gets the same path and
        // status, not just one of them.
        final String _query = "\n"
                + "    UPDATE downloadable_files \n"
                + "    SET local_path = ?, \n"
                + "        status = ? \n"
                + "    WHERE server_url = ?\n"
                + "";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileStatusAndPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders are, in order, local_path, status and id, and the method that uses this
        // statement binds them in that order.
        final String _query = "\n"
                + "        UPDATE downloadable_files\n"
                + "        SET local_path = ?, status = ?\n"
                + "        WHERE id = ?\n"
                + "    ";
        return _query;
      }
    };
  }

  // Inserts the whole list with replace-on-conflict semantics as one unit. If any row throws,
  // every row from this call is rolled back; an empty list commits a transaction that changes
  // nothing.
  @Override
  public Object insertAll(final List<DownloadableFile> files,
      final Continuation<? super Unit> $completion) {
    // Passing true runs the Callable on the database's transaction path, and the explicit begin
    // and end inside it make the list insert atomic.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDownloadableFile.insert(files);
          // Marking success must come after the insert and before endTransaction. If an exception
          // skips this line, endTransaction rolls back instead of committing.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Uses the aborting adapter, so a file whose key already exists is not overwritten: the call
  // throws, and nothing from it is kept. No row id is returned.
  @Override
  public Object insertFile(final DownloadableFile file, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDownloadableFileAbort.insert(file);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Single-row insert that replaces on conflict and returns the row id SQLite assigns to the
  // written row. Because REPLACE deletes the old row first, the id belongs to the replacement row.
  @Override
  public Object insert(final DownloadableFile file, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfDownloadableFile.insertAndReturnId(file);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes every column of the entity onto the row whose id matches.
  @Override
  public Object update(final DownloadableFile file, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns how many rows changed, and that count is dropped here, so an update for
          // an id that is not stored completes without any signal.
          __updateAdapterOfDownloadableFile.handle(file);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs the superclass's implementation inside withTransaction. Every DAO call it makes then
  // shares one transaction and commits together, or rolls back together if it throws.
  // DownloadableFileDao_Impl.super reaches the abstract class's body, not this override, so the
  // call does not recurse.
  @Override
  public Object insertOrUpdateWithVersionCheck(final DownloadableFile newItem,
      final Continuation<? super Boolean> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> DownloadableFileDao_Impl.super.insertOrUpdateWithVersionCheck(newItem, __cont), $completion);
  }

  // Sets local_path and status on every row whose server_url equals url.
  @Override
  public Object updateFileStatusAndPathByUrl(final String url, final String path, final int status,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement, or a fresh one when that statement is
        // already in use. Binding happens before the transaction begins, and the outer finally
        // releases the statement even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileStatusAndPathByUrl.acquire();
        int _argIndex = 1;
        // A null path is bound as SQL NULL, which clears local_path on the matched rows.
        if (path == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, path);
        }
        // The bind order follows the SQL: 1 is local_path, 2 is status, 3 is server_url.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 3;
        _stmt.bindString(_argIndex, url);
        try {
          __db.beginTransaction();
          try {
            // The count of changed rows is discarded, so a URL that matches no row still returns
            // Unit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateFileStatusAndPathByUrl.release(_stmt);
        }
      }
    }, $completion);
  }

  // Same update as the URL variant, but it targets only rows whose id equals fileId.
  @Override
  public Object updateFileStatusAndPath(final int fileId, final String newLocalPath,
      final int newStatus, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Follows the acquire, bind, transaction, release sequence of
        // updateFileStatusAndPathByUrl. Releasing in the finally block returns the statement to
        // the pool on both success and failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileStatusAndPath.acquire();
        int _argIndex = 1;
        // A null newLocalPath is written as SQL NULL, so the same call can both set and clear the
        // path.
        if (newLocalPath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, newLocalPath);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, newStatus);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, fileId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateFileStatusAndPath.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns the server URLs of rows with status 0 or 3 whose URL is one of the four media URL
  // columns of a flashcard within the chosen scope. GRADE_ID tests subjects.grade_id, while
  // SUBJECT_ID, CHAPTER_ID, LESSON_ID and DECK_ID test server_id of subjects, chapters, lessons
  // and decks. For example, type "CHAPTER_ID" with id 12 makes only the chapter branch true, so
  // cards in every deck of every lesson of chapter 12 qualify.
  @Override
  public Object getPendingUrlsByFilter(final String type, final int id,
      final Continuation<? super List<String>> $completion) {
    // SQLite compares the text with its default case-sensitive collation, so a type such as
    // "chapter_id", or any string outside the five literals, makes every branch false. The
    // subquery is then empty and the method returns an empty list. UNION merges the four URL
    // columns and drops duplicates before the IN test.
    final String _sql = "\n"
            + "        SELECT server_url FROM downloadable_files \n"
            + "        WHERE (status = 0 OR status = 3)\n"
            + "        AND server_url IN (\n"
            + "            SELECT f.front_image_url FROM flashcards f \n"
            + "            JOIN flashcard_decks d ON f.deck_id = d.server_id\n"
            + "            JOIN lessons l ON d.lesson_id = l.server_id\n"
            + "            JOIN chapters c ON l.chapter_id = c.server_id\n"
            + "            JOIN subjects s ON c.subject_id = s.server_id\n"
            + "            WHERE (? = 'GRADE_ID' AND s.grade_id = ?) \n"
            + "               OR (? = 'SUBJECT_ID' AND s.server_id = ?)\n"
            + "               OR (? = 'CHAPTER_ID' AND c.server_id = ?)\n"
            + "               OR (? = 'LESSON_ID' AND l.server_id = ?)\n"
            + "               OR (? = 'DECK_ID' AND d.server_id = ?)\n"
            + "            UNION\n"
            + "            SELECT f.front_audio_url FROM flashcards f JOIN flashcard_decks d ON f.deck_id = d.server_id JOIN lessons l ON d.lesson_id = l.server_id JOIN chapters c ON l.chapter_id = c.server_id JOIN subjects s ON c.subject_id = s.server_id\n"
            + "            WHERE (? = 'GRADE_ID' AND s.grade_id = ?) OR (? = 'SUBJECT_ID' AND s.server_id = ?) OR (? = 'CHAPTER_ID' AND c.server_id = ?) OR (? = 'LESSON_ID' AND l.server_id = ?) OR (? = 'DECK_ID' AND d.server_id = ?)\n"
            + "            UNION\n"
            + "            SELECT f.back_image_url FROM flashcards f JOIN flashcard_decks d ON f.deck_id = d.server_id JOIN lessons l ON d.lesson_id = l.server_id JOIN chapters c ON l.chapter_id = c.server_id JOIN subjects s ON c.subject_id = s.server_id\n"
            + "            WHERE (? = 'GRADE_ID' AND s.grade_id = ?) OR (? = 'SUBJECT_ID' AND s.server_id = ?) OR (? = 'CHAPTER_ID' AND c.server_id = ?) OR (? = 'LESSON_ID' AND l.server_id = ?) OR (? = 'DECK_ID' AND d.server_id = ?)\n"
            + "            UNION\n"
            + "            SELECT f.back_audio_url FROM flashcards f JOIN flashcard_decks d ON f.deck_id = d.server_id JOIN lessons l ON d.lesson_id = l.server_id JOIN chapters c ON l.chapter_id = c.server_id JOIN subjects s ON c.subject_id = s.server_id\n"
            + "            WHERE (? = 'GRADE_ID' AND s.grade_id = ?) OR (? = 'SUBJECT_ID' AND s.server_id = ?) OR (? = 'CHAPTER_ID' AND c.server_id = ?) OR (? = 'LESSON_ID' AND l.server_id = ?) OR (? = 'DECK_ID' AND d.server_id = ?)\n"
            + "        )\n"
            + "    ";
    // 40 is the placeholder count: four subqueries, each with five branches of two values, type
    // and then id. This number must match the count of question marks in the SQL above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 40);
    // Odd indexes get type and even indexes get id, matching the (? = 'X' AND column = ?) pairs in
    // reading order. For example, 7 and 8 fill the LESSON_ID pair of the first subquery, and 39
    // and 40 fill the DECK_ID pair of the last.
    int _argIndex = 1;
    _statement.bindString(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    _argIndex = 3;
    _statement.bindString(_argIndex, type);
    _argIndex = 4;
    _statement.bindLong(_argIndex, id);
    _argIndex = 5;
    _statement.bindString(_argIndex, type);
    _argIndex = 6;
    _statement.bindLong(_argIndex, id);
    _argIndex = 7;
    _statement.bindString(_argIndex, type);
    _argIndex = 8;
    _statement.bindLong(_argIndex, id);
    _argIndex = 9;
    _statement.bindString(_argIndex, type);
    _argIndex = 10;
    _statement.bindLong(_argIndex, id);
    _argIndex = 11;
    _statement.bindString(_argIndex, type);
    _argIndex = 12;
    _statement.bindLong(_argIndex, id);
    _argIndex = 13;
    _statement.bindString(_argIndex, type);
    _argIndex = 14;
    _statement.bindLong(_argIndex, id);
    _argIndex = 15;
    _statement.bindString(_argIndex, type);
    _argIndex = 16;
    _statement.bindLong(_argIndex, id);
    _argIndex = 17;
    _statement.bindString(_argIndex, type);
    _argIndex = 18;
    _statement.bindLong(_argIndex, id);
    _argIndex = 19;
    _statement.bindString(_argIndex, type);
    _argIndex = 20;
    _statement.bindLong(_argIndex, id);
    _argIndex = 21;
    _statement.bindString(_argIndex, type);
    _argIndex = 22;
    _statement.bindLong(_argIndex, id);
    _argIndex = 23;
    _statement.bindString(_argIndex, type);
    _argIndex = 24;
    _statement.bindLong(_argIndex, id);
    _argIndex = 25;
    _statement.bindString(_argIndex, type);
    _argIndex = 26;
    _statement.bindLong(_argIndex, id);
    _argIndex = 27;
    _statement.bindString(_argIndex, type);
    _argIndex = 28;
    _statement.bindLong(_argIndex, id);
    _argIndex = 29;
    _statement.bindString(_argIndex, type);
    _argIndex = 30;
    _statement.bindLong(_argIndex, id);
    _argIndex = 31;
    _statement.bindString(_argIndex, type);
    _argIndex = 32;
    _statement.bindLong(_argIndex, id);
    _argIndex = 33;
    _statement.bindString(_argIndex, type);
    _argIndex = 34;
    _statement.bindLong(_argIndex, id);
    _argIndex = 35;
    _statement.bindString(_argIndex, type);
    _argIndex = 36;
    _statement.bindLong(_argIndex, id);
    _argIndex = 37;
    _statement.bindString(_argIndex, type);
    _argIndex = 38;
    _statement.bindLong(_argIndex, id);
    _argIndex = 39;
    _statement.bindString(_argIndex, type);
    _argIndex = 40;
    _statement.bindLong(_argIndex, id);
    // The signal lets cancelling the calling coroutine interrupt the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means this read runs without opening a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        // This query runs once, so the finally block returns the statement to the pool along with
        // closing the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getCount only sizes the list. A query that matches nothing returns an empty list, not
          // null.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // Column 0 is the only selected column, server_url.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Emits totalCount and completedCount for the file rows that cards in the chosen scope
  // reference, using the same type and id filter as getPendingUrlsByFilter. Here every status
  // counts toward totalCount, only status 2 counts toward completedCount, and deleted rows are not
  // excluded. For example, matched statuses 0, 2, 2 and 3 give totalCount 4 and completedCount 2.
  @Override
  public Flow<DownloadProgressStats> getDownloadProgressFlow(final String type, final int id) {
    final String _sql = "\n"
            + "        SELECT \n"
            + "            COUNT(*) as totalCount,\n"
            + "            SUM(CASE WHEN status = 2 THEN 1 ELSE 0 END) as completedCount\n"
            + "        FROM downloadable_files \n"
            + "        WHERE server_url IN (\n"
            + "            SELECT f.front_image_url FROM flashcards f \n"
            + "            JOIN flashcard_decks d ON f.deck_id = d.server_id\n"
            + "            JOIN lessons l ON d.lesson_id = l.server_id\n"
            + "            JOIN chapters c ON l.chapter_id = c.server_id\n"
            + "            JOIN subjects s ON c.subject_id = s.server_id\n"
            + "            WHERE (? = 'GRADE_ID' AND s.grade_id = ?) OR (? = 'SUBJECT_ID' AND s.server_id = ?) OR (? = 'CHAPTER_ID' AND c.server_id = ?) OR (? = 'LESSON_ID' AND l.server_id = ?) OR (? = 'DECK_ID' AND d.server_id = ?)\n"
            + "            UNION\n"
            + "            SELECT f.front_audio_url FROM flashcards f JOIN flashcard_decks d ON f.deck_id = d.server_id JOIN lessons l ON d.lesson_id = l.server_id JOIN chapters c ON l.chapter_id = c.server_id JOIN subjects s ON c.subject_id = s.server_id\n"
            + "            WHERE (? = 'GRADE_ID' AND s.grade_id = ?) OR (? = 'SUBJECT_ID' AND s.server_id = ?) OR (? = 'CHAPTER_ID' AND c.server_id = ?) OR (? = 'LESSON_ID' AND l.server_id = ?) OR (? = 'DECK_ID' AND d.server_id = ?)\n"
            + "            UNION\n"
            + "            SELECT f.back_image_url FROM flashcards f JOIN flashcard_decks d ON f.deck_id = d.server_id JOIN lessons l ON d.lesson_id = l.server_id JOIN chapters c ON l.chapter_id = c.server_id JOIN subjects s ON c.subject_id = s.server_id\n"
            + "            WHERE (? = 'GRADE_ID' AND s.grade_id = ?) OR (? = 'SUBJECT_ID' AND s.server_id = ?) OR (? = 'CHAPTER_ID' AND c.server_id = ?) OR (? = 'LESSON_ID' AND l.server_id = ?) OR (? = 'DECK_ID' AND d.server_id = ?)\n"
            + "            UNION\n"
            + "            SELECT f.back_audio_url FROM flashcards f JOIN flashcard_decks d ON f.deck_id = d.server_id JOIN lessons l ON d.lesson_id = l.server_id JOIN chapters c ON l.chapter_id = c.server_id JOIN subjects s ON c.subject_id = s.server_id\n"
            + "            WHERE (? = 'GRADE_ID' AND s.grade_id = ?) OR (? = 'SUBJECT_ID' AND s.server_id = ?) OR (? = 'CHAPTER_ID' AND c.server_id = ?) OR (? = 'LESSON_ID' AND l.server_id = ?) OR (? = 'DECK_ID' AND d.server_id = ?)\n"
            + "        )\n"
            + "    ";
    // The same 40 placeholders, bound in the same alternation of type and id as in
    // getPendingUrlsByFilter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 40);
    int _argIndex = 1;
    _statement.bindString(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    _argIndex = 3;
    _statement.bindString(_argIndex, type);
    _argIndex = 4;
    _statement.bindLong(_argIndex, id);
    _argIndex = 5;
    _statement.bindString(_argIndex, type);
    _argIndex = 6;
    _statement.bindLong(_argIndex, id);
    _argIndex = 7;
    _statement.bindString(_argIndex, type);
    _argIndex = 8;
    _statement.bindLong(_argIndex, id);
    _argIndex = 9;
    _statement.bindString(_argIndex, type);
    _argIndex = 10;
    _statement.bindLong(_argIndex, id);
    _argIndex = 11;
    _statement.bindString(_argIndex, type);
    _argIndex = 12;
    _statement.bindLong(_argIndex, id);
    _argIndex = 13;
    _statement.bindString(_argIndex, type);
    _argIndex = 14;
    _statement.bindLong(_argIndex, id);
    _argIndex = 15;
    _statement.bindString(_argIndex, type);
    _argIndex = 16;
    _statement.bindLong(_argIndex, id);
    _argIndex = 17;
    _statement.bindString(_argIndex, type);
    _argIndex = 18;
    _statement.bindLong(_argIndex, id);
    _argIndex = 19;
    _statement.bindString(_argIndex, type);
    _argIndex = 20;
    _statement.bindLong(_argIndex, id);
    _argIndex = 21;
    _statement.bindString(_argIndex, type);
    _argIndex = 22;
    _statement.bindLong(_argIndex, id);
    _argIndex = 23;
    _statement.bindString(_argIndex, type);
    _argIndex = 24;
    _statement.bindLong(_argIndex, id);
    _argIndex = 25;
    _statement.bindString(_argIndex, type);
    _argIndex = 26;
    _statement.bindLong(_argIndex, id);
    _argIndex = 27;
    _statement.bindString(_argIndex, type);
    _argIndex = 28;
    _statement.bindLong(_argIndex, id);
    _argIndex = 29;
    _statement.bindString(_argIndex, type);
    _argIndex = 30;
    _statement.bindLong(_argIndex, id);
    _argIndex = 31;
    _statement.bindString(_argIndex, type);
    _argIndex = 32;
    _statement.bindLong(_argIndex, id);
    _argIndex = 33;
    _statement.bindString(_argIndex, type);
    _argIndex = 34;
    _statement.bindLong(_argIndex, id);
    _argIndex = 35;
    _statement.bindString(_argIndex, type);
    _argIndex = 36;
    _statement.bindLong(_argIndex, id);
    _argIndex = 37;
    _statement.bindString(_argIndex, type);
    _argIndex = 38;
    _statement.bindLong(_argIndex, id);
    _argIndex = 39;
    _statement.bindString(_argIndex, type);
    _argIndex = 40;
    _statement.bindLong(_argIndex, id);
    // The Flow re-runs the query whenever any of the six listed tables changes, because the filter
    // reads all of them. Leaving a table out of this array would let progress go stale when only
    // that table changes.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"downloadable_files","flashcards","flashcard_decks","lessons","chapters","subjects"}, new Callable<DownloadProgressStats>() {
      @Override
      public DownloadProgressStats call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final DownloadProgressStats _result;
          // An aggregate query without GROUP BY yields exactly one row, so with this SQL the null
          // branch is not reached. When no file matches, COUNT gives 0 and SUM gives SQL NULL.
          // That NULL is read through getInt, and the Cursor contract leaves the result for NULL
          // to the implementation.
          if (_cursor.moveToFirst()) {
            final int _tmpTotalCount;
            _tmpTotalCount = _cursor.getInt(0);
            final int _tmpCompletedCount;
            _tmpCompletedCount = _cursor.getInt(1);
            _result = new DownloadProgressStats(_tmpTotalCount,_tmpCompletedCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same bound statement serves every re-run of the Flow. It goes back to the pool only
      // when this Callable is finalized, not after each query, which would release it while the
      // Flow still needed it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts over the whole table, with no scope filter and with deleted rows included, and observes
  // only downloadable_files.
  @Override
  public Flow<DownloadProgressStats> getDownloadProgressFlow() {
    final String _sql = "\n"
            + "        SELECT \n"
            + "            COUNT(*) as totalCount, \n"
            + "            SUM(CASE WHEN status = 2 THEN 1 ELSE 0 END) as completedCount \n"
            + "        FROM downloadable_files\n"
            + "    ";
    // The query has no placeholders, so the statement is acquired with zero arguments and nothing
    // is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"downloadable_files"}, new Callable<DownloadProgressStats>() {
      @Override
      public DownloadProgressStats call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final DownloadProgressStats _result;
          // As in the scoped flow, the aggregate yields one row. An empty table gives totalCount
          // 0, and completedCount is read from a NULL SUM.
          if (_cursor.moveToFirst()) {
            final int _tmpTotalCount;
            _tmpTotalCount = _cursor.getInt(0);
            final int _tmpCompletedCount;
            _tmpCompletedCount = _cursor.getInt(1);
            _result = new DownloadProgressStats(_tmpTotalCount,_tmpCompletedCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only at finalization, because every emission of the Flow re-executes this same
      // statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the number of rows with this parent_record_id and file_role, not a boolean, so any
  // positive value means a match exists. For example, two stored rows for parent 5 with the same
  // role give 2.
  @Override
  public Object exists(final int flashcardId, final String fileRole,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM downloadable_files WHERE parent_record_id = ? AND file_role = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both values are bound before execution, and the query runs once, so its finally block
    // releases the statement.
    _statement.bindLong(_argIndex, flashcardId);
    _argIndex = 2;
    _statement.bindString(_argIndex, fileRole);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always produces one row. The else branch returning 0 only covers a cursor
          // with no first row.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the row with this id, or null when there is none. The result is one full entity built
  // from all fourteen columns.
  @Override
  public Object getById(final int id, final Continuation<? super DownloadableFile> $completion) {
    final String _sql = "SELECT * FROM downloadable_files WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DownloadableFile>() {
      @Override
      public DownloadableFile call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because SELECT * does not promise an order.
          // getColumnIndexOrThrow throws if a column is absent, so a table lacking one of these
          // fourteen fails here instead of yielding a partly filled object.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_record_id");
          final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
          final int _cursorIndexOfGradeId = CursorUtil.getColumnIndexOrThrow(_cursor, "grade_id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
          final int _cursorIndexOfFileRole = CursorUtil.getColumnIndexOrThrow(_cursor, "file_role");
          final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
          final DownloadableFile _result;
          // Only the first row is read; any further rows are ignored.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpParentRecordId;
            _tmpParentRecordId = _cursor.getInt(_cursorIndexOfParentRecordId);
            final Integer _tmpLessonId;
            // Nullable columns are checked with isNull before reading, so a stored NULL becomes
            // null instead of 0.
            if (_cursor.isNull(_cursorIndexOfLessonId)) {
              _tmpLessonId = null;
            } else {
              _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
            }
            final Integer _tmpSubjectId;
            if (_cursor.isNull(_cursorIndexOfSubjectId)) {
              _tmpSubjectId = null;
            } else {
              _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
            }
            final Integer _tmpGradeId;
            if (_cursor.isNull(_cursorIndexOfGradeId)) {
              _tmpGradeId = null;
            } else {
              _tmpGradeId = _cursor.getInt(_cursorIndexOfGradeId);
            }
            final Integer _tmpChapterId;
            if (_cursor.isNull(_cursorIndexOfChapterId)) {
              _tmpChapterId = null;
            } else {
              _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
            }
            final String _tmpFileRole;
            _tmpFileRole = _cursor.getString(_cursorIndexOfFileRole);
            final String _tmpServerUrl;
            _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            // Any nonzero stored value reads as true, which mirrors the 1 or 0 that the adapters
            // write.
            _tmpDeleted = _tmp != 0;
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpUpdatedTime;
            _tmpUpdatedTime = _cursor.getString(_cursorIndexOfUpdatedTime);
            final String _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
            // The constructor arguments follow the table's column order.
            _result = new DownloadableFile(_tmpId,_tmpParentRecordId,_tmpLessonId,_tmpSubjectId,_tmpGradeId,_tmpChapterId,_tmpFileRole,_tmpServerUrl,_tmpLocalPath,_tmpStatus,_tmpDeleted,_tmpVersion,_tmpUpdatedTime,_tmpCreatedTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every row with status 0, including rows whose deleted flag is set. getPendingDownloads
  // is the variant that also requires deleted = 0.
  @Override
  public Object getFilesToDownload(final Continuation<? super List<DownloadableFile>> $completion) {
    final String _sql = "SELECT * FROM downloadable_files WHERE status = 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DownloadableFile>>() {
      @Override
      public List<DownloadableFile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_record_id");
          final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
          final int _cursorIndexOfGradeId = CursorUtil.getColumnIndexOrThrow(_cursor, "grade_id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
          final int _cursorIndexOfFileRole = CursorUtil.getColumnIndexOrThrow(_cursor, "file_role");
          final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
          // getCount sizes the list. With no status-0 rows, the loop body never runs and an empty
          // list is returned.
          final List<DownloadableFile> _result = new ArrayList<DownloadableFile>(_cursor.getCount());
          // Each row becomes a new entity and is added in cursor order. The SQL has no ORDER BY,
          // so that order is whatever SQLite returns.
          while (_cursor.moveToNext()) {
            final DownloadableFile _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpParentRecordId;
            _tmpParentRecordId = _cursor.getInt(_cursorIndexOfParentRecordId);
            final Integer _tmpLessonId;
            if (_cursor.isNull(_cursorIndexOfLessonId)) {
              _tmpLessonId = null;
            } else {
              _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
            }
            final Integer _tmpSubjectId;
            if (_cursor.isNull(_cursorIndexOfSubjectId)) {
              _tmpSubjectId = null;
            } else {
              _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
            }
            final Integer _tmpGradeId;
            if (_cursor.isNull(_cursorIndexOfGradeId)) {
              _tmpGradeId = null;
            } else {
              _tmpGradeId = _cursor.getInt(_cursorIndexOfGradeId);
            }
            final Integer _tmpChapterId;
            if (_cursor.isNull(_cursorIndexOfChapterId)) {
              _tmpChapterId = null;
            } else {
              _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
            }
            final String _tmpFileRole;
            _tmpFileRole = _cursor.getString(_cursorIndexOfFileRole);
            final String _tmpServerUrl;
            _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp != 0;
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpUpdatedTime;
            _tmpUpdatedTime = _cursor.getString(_cursorIndexOfUpdatedTime);
            final String _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
            _item = new DownloadableFile(_tmpId,_tmpParentRecordId,_tmpLessonId,_tmpSubjectId,_tmpGradeId,_tmpChapterId,_tmpFileRole,_tmpServerUrl,_tmpLocalPath,_tmpStatus,_tmpDeleted,_tmpVersion,_tmpUpdatedTime,_tmpCreatedTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the statement is released, and both happen even if
          // building an entity throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // LiveData that re-runs whenever downloadable_files is invalidated. It emits the status and
  // local_path of the row with this id, or null once no such row exists.
  @Override
  public LiveData<FileStatusProjection> getFileStatusById(final int fileId) {
    final String _sql = "SELECT status, local_path FROM downloadable_files WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    // false means each re-run reads without opening a transaction, and only changes to
    // downloadable_files trigger one.
    return __db.getInvalidationTracker().createLiveData(new String[] {"downloadable_files"}, false, new Callable<FileStatusProjection>() {
      @Override
      public FileStatusProjection call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FileStatusProjection _result;
          if (_cursor.moveToFirst()) {
            final int _tmpStatus;
            // Positions 0 and 1 follow the SELECT list: status first, then local_path.
            _tmpStatus = _cursor.getInt(0);
            final String _tmpLocalPath;
            // local_path may be NULL, for example after an update bound a null path, and then it
            // maps to a null field.
            if (_cursor.isNull(1)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(1);
            }
            _result = new FileStatusProjection(_tmpStatus,_tmpLocalPath);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement is reused on every re-run of the LiveData, so it is released only when
      // this Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns all rows whose parent_record_id matches, whatever their status or deleted flag. An
  // unknown parent gives an empty list.
  @Override
  public Object getFilesForParent(final int parentId,
      final Continuation<? super List<DownloadableFile>> $completion) {
    final String _sql = "SELECT * FROM downloadable_files WHERE parent_record_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DownloadableFile>>() {
      @Override
      public List<DownloadableFile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Name-based lookup, as in getById, because the query selects all columns with *.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_record_id");
          final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
          final int _cursorIndexOfGradeId = CursorUtil.getColumnIndexOrThrow(_cursor, "grade_id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
          final int _cursorIndexOfFileRole = CursorUtil.getColumnIndexOrThrow(_cursor, "file_role");
          final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
          // Sized by getCount; rows are collected in cursor order.
          final List<DownloadableFile> _result = new ArrayList<DownloadableFile>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadableFile _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpParentRecordId;
            _tmpParentRecordId = _cursor.getInt(_cursorIndexOfParentRecordId);
            final Integer _tmpLessonId;
            if (_cursor.isNull(_cursorIndexOfLessonId)) {
              _tmpLessonId = null;
            } else {
              _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
            }
            final Integer _tmpSubjectId;
            if (_cursor.isNull(_cursorIndexOfSubjectId)) {
              _tmpSubjectId = null;
            } else {
              _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
            }
            final Integer _tmpGradeId;
            if (_cursor.isNull(_cursorIndexOfGradeId)) {
              _tmpGradeId = null;
            } else {
              _tmpGradeId = _cursor.getInt(_cursorIndexOfGradeId);
            }
            final Integer _tmpChapterId;
            if (_cursor.isNull(_cursorIndexOfChapterId)) {
              _tmpChapterId = null;
            } else {
              _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
            }
            final String _tmpFileRole;
            _tmpFileRole = _cursor.getString(_cursorIndexOfFileRole);
            final String _tmpServerUrl;
            _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp != 0;
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpUpdatedTime;
            _tmpUpdatedTime = _cursor.getString(_cursorIndexOfUpdatedTime);
            final String _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
            _item = new DownloadableFile(_tmpId,_tmpParentRecordId,_tmpLessonId,_tmpSubjectId,_tmpGradeId,_tmpChapterId,_tmpFileRole,_tmpServerUrl,_tmpLocalPath,_tmpStatus,_tmpDeleted,_tmpVersion,_tmpUpdatedTime,_tmpCreatedTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement in finally means a failed mapping does
          // not hold the pooled query.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Rows that have status 0 and a deleted flag stored as 0. This makes it the stricter form of
  // getFilesToDownload.
  @Override
  public Object getPendingDownloads(
      final Continuation<? super List<DownloadableFile>> $completion) {
    // deleted = 0 compares against the 0 that the adapters bind for false, so only rows written as
    // not deleted are returned.
    final String _sql = "SELECT * FROM downloadable_files WHERE status = 0 AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DownloadableFile>>() {
      @Override
      public List<DownloadableFile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Uses the same name-based column lookup and mapping as the other full-row reads, so a
          // schema change must be reflected in all of them.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_record_id");
          final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lesson_id");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
          final int _cursorIndexOfGradeId = CursorUtil.getColumnIndexOrThrow(_cursor, "grade_id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
          final int _cursorIndexOfFileRole = CursorUtil.getColumnIndexOrThrow(_cursor, "file_role");
          final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
          // An empty match gives an empty list, not null.
          final List<DownloadableFile> _result = new ArrayList<DownloadableFile>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadableFile _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpParentRecordId;
            _tmpParentRecordId = _cursor.getInt(_cursorIndexOfParentRecordId);
            final Integer _tmpLessonId;
            if (_cursor.isNull(_cursorIndexOfLessonId)) {
              _tmpLessonId = null;
            } else {
              _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
            }
            final Integer _tmpSubjectId;
            if (_cursor.isNull(_cursorIndexOfSubjectId)) {
              _tmpSubjectId = null;
            } else {
              _tmpSubjectId = _cursor.getInt(_cursorIndexOfSubjectId);
            }
            final Integer _tmpGradeId;
            if (_cursor.isNull(_cursorIndexOfGradeId)) {
              _tmpGradeId = null;
            } else {
              _tmpGradeId = _cursor.getInt(_cursorIndexOfGradeId);
            }
            final Integer _tmpChapterId;
            if (_cursor.isNull(_cursorIndexOfChapterId)) {
              _tmpChapterId = null;
            } else {
              _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
            }
            final String _tmpFileRole;
            _tmpFileRole = _cursor.getString(_cursorIndexOfFileRole);
            final String _tmpServerUrl;
            _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final boolean _tmpDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            // The query already requires deleted = 0, so every returned entity has a false deleted
            // flag.
            _tmpDeleted = _tmp != 0;
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpUpdatedTime;
            _tmpUpdatedTime = _cursor.getString(_cursorIndexOfUpdatedTime);
            final String _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
            _item = new DownloadableFile(_tmpId,_tmpParentRecordId,_tmpLessonId,_tmpSubjectId,_tmpGradeId,_tmpChapterId,_tmpFileRole,_tmpServerUrl,_tmpLocalPath,_tmpStatus,_tmpDeleted,_tmpVersion,_tmpUpdatedTime,_tmpCreatedTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor and statement are freed whether or not mapping succeeds.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Rows with status 3 do not count toward completedCount; as in the other progress flows, only
  // status 2 does. For example, statuses 0, 2, 3 and 3 give totalCount 4 and completedCount 1.
  @Override
  public Flow<DownloadProgressStats> getDownloadProgressFlow2() {
    final String _sql = "\n"
            + "        SELECT \n"
            + "            COUNT(*) as totalCount, \n"
            + "            SUM(CASE \n"
            + "                WHEN status = 2 THEN 1 \n"
            + "                WHEN status = 3 THEN 0\n"
            + "                ELSE 0 \n"
            + "            END) as completedCount \n"
            + "        FROM downloadable_files\n"
            + "    ";
    // No placeholders, so the statement is acquired with zero arguments and reused unchanged on
    // each emission.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only downloadable_files, so the counts refresh on any insert, update or delete in
    // that table.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"downloadable_files"}, new Callable<DownloadProgressStats>() {
      @Override
      public DownloadProgressStats call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final DownloadProgressStats _result;
          // The aggregate always returns one row, so with an empty table this emits totalCount 0
          // instead of null.
          if (_cursor.moveToFirst()) {
            final int _tmpTotalCount;
            _tmpTotalCount = _cursor.getInt(0);
            final int _tmpCompletedCount;
            _tmpCompletedCount = _cursor.getInt(1);
            _result = new DownloadProgressStats(_tmpTotalCount,_tmpCompletedCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released at finalization for the same reason as the other Flows: each emission re-executes
      // this statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters are listed. Every column maps to int, Integer or String, or to the boolean
  // that the adapters and readers convert to and from 0 and 1.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
