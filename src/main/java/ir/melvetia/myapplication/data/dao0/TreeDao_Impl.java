/*
 * Loads every live deck for one user as a DeckWithCounts, with its grade, subject, chapter and
 * lesson, plus its total, due-today and due-later card counts, ordered by grade and then by
 * subject, chapter and lesson name. The public method binds the user and time into a pooled
 * statement and hands a Callable to CoroutinesRoom.execute, which runs it on the database and
 * resumes the caller's continuation with the list. Inside, each cursor row is mapped by column
 * position into one DeckWithCounts.
 */
package ir.melvetia.myapplication.data.dao0;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import ir.melvetia.myapplication.model.DeckWithCounts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TreeDao_Impl implements TreeDao {
  // Database handle used for every query here, fixed at construction.
  private final RoomDatabase __db;

  public TreeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  @NonNull
  public Object getDecksWithCounts(@NonNull final String userId, final long currentTime,
      @NonNull final Continuation<? super List<DeckWithCounts>> $completion) {
    // Columns are read by position (0 to 11) below, so reordering this SELECT list breaks the
    // reads. The user_id filter sits in the join, not the WHERE, so cards with no progress for
    // this user are kept. A card with no progress row counts as due today but never as due later.
    // For example, a deck with one unreviewed card, one card at or before currentTime and one
    // after it gives total 3, today 2, later 1. A deck with no live cards still appears, with
    // total 0 and both due counts 0.
    final String _sql = "\n"
            + "        SELECT\n"
            + "            s.grade_id, s.server_id as subject_id, s.name as subject_name,\n"
            + "            c.server_id as chapter_id, c.name as chapter_name,\n"
            + "            l.server_id as lesson_id, l.name as lesson_name,\n"
            + "            d.server_id as deck_id, d.deck_type,\n"
            + "            COUNT(f.id) as total_cards,\n"
            + "            SUM(CASE WHEN f.id IS NOT NULL AND (p.id IS NULL OR p.next_review_at <= ?) THEN 1 ELSE 0 END) as due_today_cards,\n"
            + "            SUM(CASE WHEN p.next_review_at > ? THEN 1 ELSE 0 END) as due_later_cards\n"
            + "        FROM flashcard_decks d\n"
            + "        -- ✨ JOIN های جدید بر اساس server_id\n"
            + "        JOIN lessons l ON d.lesson_id = l.server_id\n"
            + "        JOIN chapters c ON l.chapter_id = c.server_id\n"
            + "        JOIN subjects s ON c.subject_id = s.server_id\n"
            + "        LEFT JOIN flashcards f ON d.server_id = f.deck_id AND f.deleted = 0\n"
            + "        LEFT JOIN user_flashcard_progress p ON f.server_id = p.flashcard_id AND p.user_id = ?\n"
            + "        WHERE d.deleted = 0 AND s.deleted = 0 AND c.deleted = 0 AND l.deleted = 0\n"
            + "        GROUP BY d.id\n"
            + "        ORDER BY s.grade_id, s.name, c.name, l.name\n"
            + "    ";
    // The statement holds 3 parameters, numbered in the order the ? marks appear in the SQL: the
    // due-today cutoff, the due-later cutoff, then the user id in the progress join.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // currentTime is bound twice because both SUM expressions compare next_review_at against it.
    // Binding it only once would leave the other slot unbound.
    _statement.bindLong(_argIndex, currentTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentTime);
    _argIndex = 3;
    // The user id goes in the third slot to match the p.user_id placeholder. Swapping it with a
    // time slot would compare the wrong values.
    _statement.bindString(_argIndex, userId);
    // Lets cancelling the calling coroutine also cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the query outside a transaction. The Object return is either the
    // finished list or the coroutine suspension marker.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DeckWithCounts>>() {
      @Override
      @NonNull
      public List<DeckWithCounts> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is presized to the row count, so there is one DeckWithCounts per grouped deck
          // row.
          final List<DeckWithCounts> _result = new ArrayList<DeckWithCounts>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DeckWithCounts _item;
            final int _tmpGradeId;
            _tmpGradeId = _cursor.getInt(0);
            final int _tmpSubjectId;
            _tmpSubjectId = _cursor.getInt(1);
            final String _tmpSubjectName;
            _tmpSubjectName = _cursor.getString(2);
            final int _tmpChapterId;
            _tmpChapterId = _cursor.getInt(3);
            final String _tmpChapterName;
            _tmpChapterName = _cursor.getString(4);
            final int _tmpLessonId;
            _tmpLessonId = _cursor.getInt(5);
            final String _tmpLessonName;
            _tmpLessonName = _cursor.getString(6);
            final int _tmpDeckId;
            _tmpDeckId = _cursor.getInt(7);
            final String _tmpDeckType;
            _tmpDeckType = _cursor.getString(8);
            final int _tmpTotal_cards;
            // The three count columns come from COUNT and SUM, so each holds a number and never a
            // text value.
            _tmpTotal_cards = _cursor.getInt(9);
            final int _tmpDue_today_cards;
            _tmpDue_today_cards = _cursor.getInt(10);
            final int _tmpDue_later_cards;
            _tmpDue_later_cards = _cursor.getInt(11);
            _item = new DeckWithCounts(_tmpGradeId,_tmpSubjectId,_tmpSubjectName,_tmpChapterId,_tmpChapterName,_tmpLessonId,_tmpLessonName,_tmpDeckId,_tmpDeckType,_tmpTotal_cards,_tmpDue_today_cards,_tmpDue_later_cards);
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

  // No type converters are needed, because every column maps to an int or a String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
