/*
 * Reads a teacher's classes from the Room database, each paired with the name of its school,
 * through two suspend-style queries that share the one database handle. Each query builds its SQL,
 * binds teacherId as the single parameter, and hands a Callable to CoroutinesRoom.execute, which
 * runs it and resumes the continuation with the finished list. Inside, the cursor is walked row by
 * row, and each column is read by its fixed position in the SELECT list. The values are then
 * passed to the row type's constructor in that same order. The second query adds per-class counts
 * and an average, computed by correlated subqueries.
 */
package ir.melvetia.myapplication.data.dao0.teacherPanel;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class schoolClassLisoDao01_Impl implements schoolClassLisoDao01 {
  // Database that every query runs against; set once by the constructor and never reassigned.
  private final RoomDatabase __db;

  public schoolClassLisoDao01_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns one item per class of the given teacher. The inner join drops classes whose school_id
  // matches no schools.serverId. An unknown teacherId gives an empty list, not null.
  @Override
  public Object getSchoolClasseslistWithSchoolName(final int teacherId,
      final Continuation<? super List<ClassWithSchoolName>> $completion) {
    // The join matches classes.school_id to schools.serverId, not to a local school id, so a class
    // whose school is not stored under that serverId is left out. The column aliases fix the
    // output order that the index constants below depend on.
    final String _sql = "\n"
            + "    SELECT\n"
            + "        cl.id AS id,\n"
            + "        cl.school_id AS schoolId,\n"
            + "        sc.name AS schoolName,\n"
            + "        cl.name AS name,\n"
            + "        cl.paie AS paie,\n"
            + "        cl.capacity AS capacity,\n"
            + "        cl.teacher_id AS teacherId,\n"
            + "        cl.grade_id AS gradeId,\n"
            + "        cl.grade_name AS gradeName,\n"
            + "        cl.deleted AS deleted,\n"
            + "        cl.updated_at AS updatedAt,\n"
            + "        cl.is_synced AS isSynced,\n"
            + "        cl.server_id AS serverId\n"
            + "    FROM classes cl\n"
            + "    JOIN schools sc ON cl.school_id = sc.serverId\n"
            + "    WHERE cl.teacher_id = ?\n"
            + "";
    // Pooled statement with room for one argument; it is handed back in the finally block once the
    // cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int teacherId is widened to long for binding; a class whose teacher_id is NULL never
    // equals it, so such classes never appear.
    _statement.bindLong(_argIndex, teacherId);
    // Signal that lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the query is not wrapped in a transaction. The Object return is the Java form of
    // a Kotlin suspend function: either the list itself or the suspension marker, with the list
    // delivered later through $completion.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ClassWithSchoolName>>() {
      @Override
      @NonNull
      public List<ClassWithSchoolName> call() throws Exception {
        // The cursor is read directly rather than copied into memory first, so it has to stay open
        // until the loop ends.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Positions follow the SELECT list: id is column 0 and server_id is column 12. Adding or
          // reordering a selected column means renumbering these and the constructor call.
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfSchoolId = 1;
          final int _cursorIndexOfSchoolName = 2;
          final int _cursorIndexOfName = 3;
          final int _cursorIndexOfPaie = 4;
          final int _cursorIndexOfCapacity = 5;
          final int _cursorIndexOfTeacherId = 6;
          final int _cursorIndexOfGradeId = 7;
          final int _cursorIndexOfGradeName = 8;
          final int _cursorIndexOfDeleted = 9;
          final int _cursorIndexOfUpdatedAt = 10;
          final int _cursorIndexOfIsSynced = 11;
          final int _cursorIndexOfServerId = 12;
          // Presized to the row count, so adding rows never has to grow the list.
          final List<ClassWithSchoolName> _result = new ArrayList<ClassWithSchoolName>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ClassWithSchoolName _item;
            final int _tmpId;
            // id, school_id, paie and grade_id are read with getInt and no null check, so this
            // query treats them as always present.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpSchoolId;
            _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
            final String _tmpSchoolName;
            _tmpSchoolName = _cursor.getString(_cursorIndexOfSchoolName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpPaie;
            _tmpPaie = _cursor.getInt(_cursorIndexOfPaie);
            final Integer _tmpCapacity;
            // capacity, teacher_id, updated_at and server_id may be NULL; each becomes a null
            // field instead of a number or text.
            if (_cursor.isNull(_cursorIndexOfCapacity)) {
              _tmpCapacity = null;
            } else {
              _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
            }
            final Integer _tmpTeacherId;
            if (_cursor.isNull(_cursorIndexOfTeacherId)) {
              _tmpTeacherId = null;
            } else {
              _tmpTeacherId = _cursor.getInt(_cursorIndexOfTeacherId);
            }
            final int _tmpGradeId;
            _tmpGradeId = _cursor.getInt(_cursorIndexOfGradeId);
            final String _tmpGradeName;
            _tmpGradeName = _cursor.getString(_cursorIndexOfGradeName);
            final boolean _tmpDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            // deleted is stored as an integer flag: 0 gives false, and any other value, such as 1,
            // gives true. is_synced below is read the same way.
            _tmpDeleted = _tmp != 0;
            final String _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            final boolean _tmpIsSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_1 != 0;
            final Integer _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
            }
            // Arguments go in SELECT order, and nothing matches them by name, so swapping two int
            // columns would still compile but would put each value in the other's field.
            _item = new ClassWithSchoolName(_tmpId,_tmpSchoolId,_tmpSchoolName,_tmpName,_tmpPaie,_tmpCapacity,_tmpTeacherId,_tmpGradeId,_tmpGradeName,_tmpDeleted,_tmpUpdatedAt,_tmpIsSynced,_tmpServerId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs on success and on any exception, closing the cursor before the statement goes
          // back to its pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getFullClassStatsWithSchoolName(final int teacherId,
      final Continuation<? super List<FullClassStats>> $completion) {
    // Uses the same class columns and join as the list query, plus eight correlated subqueries
    // that are evaluated once per class row. Each subquery compares its table's class column with
    // cl.server_id, so a class with a NULL server_id gets 0 for every count and a null average.
    // Comments are counted separately for the types reward, positive, negative and warning, and
    // attendance only for status absent. averageScore rounds AVG(grade_value) to two places:
    // grades 15, 17 and 18 average 16.666… and become 16.67.
    final String _sql = "\n"
            + "SELECT\n"
            + "    cl.id AS id,\n"
            + "    cl.school_id AS schoolId,\n"
            + "    sc.name AS schoolName,\n"
            + "    cl.name AS name,\n"
            + "    cl.paie AS paie,\n"
            + "    cl.capacity AS capacity,\n"
            + "    cl.teacher_id AS teacherId,\n"
            + "    cl.grade_id AS gradeId,\n"
            + "    cl.grade_name AS gradeName,\n"
            + "    cl.deleted AS deleted,\n"
            + "    cl.updated_at AS updatedAt,\n"
            + "    cl.is_synced AS isSynced,\n"
            + "    cl.server_id AS serverId,\n"
            + "\n"
            + "    -- آمار اضافی:\n"
            + "    -- ✅ تغییر کلیدی اینجاست: مقایسه با cl.server_id به جای cl.id\n"
            + "    (SELECT COUNT(*) FROM students_classes sc2 WHERE sc2.classId = cl.server_id) AS studentCount,\n"
            + "    \n"
            + "    (SELECT COUNT(*) FROM comments cm WHERE cm.class_id = cl.server_id AND cm.type = 'reward') AS encouragementCount,\n"
            + "    (SELECT COUNT(*) FROM comments cm WHERE cm.class_id = cl.server_id AND cm.type = 'positive') AS positiveCount,\n"
            + "    (SELECT COUNT(*) FROM comments cm WHERE cm.class_id = cl.server_id AND cm.type = 'negative') AS negativeCount,\n"
            + "    (SELECT COUNT(*) FROM comments cm WHERE cm.class_id = cl.server_id AND cm.type = 'warning') AS warningCount,\n"
            + "    (SELECT COUNT(*) FROM attendance_records a WHERE a.classId = cl.server_id AND a.status = 'absent') AS absenceCount,\n"
            + "    (SELECT ROUND(AVG(g.grade_value), 2) FROM grades g WHERE g.class_id = cl.server_id) AS averageScore,\n"
            + "(SELECT COUNT(*) FROM sessions s WHERE s.class_id = cl.server_id) AS sessionCount\n"
            + "\n"
            + "FROM classes cl\n"
            + "JOIN schools sc ON cl.school_id = sc.serverId\n"
            + "WHERE cl.teacher_id = ?\n"
            + "";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, teacherId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FullClassStats>>() {
      @Override
      @NonNull
      public List<FullClassStats> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = 0;
          final int _cursorIndexOfSchoolId = 1;
          final int _cursorIndexOfSchoolName = 2;
          final int _cursorIndexOfName = 3;
          final int _cursorIndexOfPaie = 4;
          final int _cursorIndexOfCapacity = 5;
          final int _cursorIndexOfTeacherId = 6;
          final int _cursorIndexOfGradeId = 7;
          final int _cursorIndexOfGradeName = 8;
          final int _cursorIndexOfIsDeleted = 9;
          final int _cursorIndexOfUpdatedAt = 10;
          final int _cursorIndexOfIsSynced = 11;
          final int _cursorIndexOfServerId = 12;
          // Columns 13 to 20 hold the subquery results, in the order they are written in the
          // SELECT.
          final int _cursorIndexOfStudentCount = 13;
          final int _cursorIndexOfEncouragementCount = 14;
          final int _cursorIndexOfPositiveCount = 15;
          final int _cursorIndexOfNegativeCount = 16;
          final int _cursorIndexOfWarningCount = 17;
          final int _cursorIndexOfAbsenceCount = 18;
          final int _cursorIndexOfAverageScore = 19;
          final int _cursorIndexOfSessionCount = 20;
          final List<FullClassStats> _result = new ArrayList<FullClassStats>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FullClassStats _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpSchoolId;
            _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
            final String _tmpSchoolName;
            _tmpSchoolName = _cursor.getString(_cursorIndexOfSchoolName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            // Here paie may be NULL and is kept as text, whereas the list query reads it as an
            // int.
            final String _tmpPaie;
            if (_cursor.isNull(_cursorIndexOfPaie)) {
              _tmpPaie = null;
            } else {
              _tmpPaie = _cursor.getString(_cursorIndexOfPaie);
            }
            final int _tmpCapacity;
            // capacity and teacher_id are read as plain ints here, without the null checks the
            // list query applies to them.
            _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
            final int _tmpTeacherId;
            _tmpTeacherId = _cursor.getInt(_cursorIndexOfTeacherId);
            final int _tmpGradeId;
            _tmpGradeId = _cursor.getInt(_cursorIndexOfGradeId);
            final String _tmpGradeName;
            if (_cursor.isNull(_cursorIndexOfGradeName)) {
              _tmpGradeName = null;
            } else {
              _tmpGradeName = _cursor.getString(_cursorIndexOfGradeName);
            }
            final boolean _tmpIsDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp != 0;
            final String _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            final boolean _tmpIsSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_1 != 0;
            final Integer _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
            }
            final int _tmpStudentCount;
            // COUNT(*) yields 0 rather than NULL when nothing matches, so none of the counts needs
            // a null check.
            _tmpStudentCount = _cursor.getInt(_cursorIndexOfStudentCount);
            final int _tmpEncouragementCount;
            _tmpEncouragementCount = _cursor.getInt(_cursorIndexOfEncouragementCount);
            final int _tmpPositiveCount;
            _tmpPositiveCount = _cursor.getInt(_cursorIndexOfPositiveCount);
            final int _tmpNegativeCount;
            _tmpNegativeCount = _cursor.getInt(_cursorIndexOfNegativeCount);
            final int _tmpWarningCount;
            _tmpWarningCount = _cursor.getInt(_cursorIndexOfWarningCount);
            final int _tmpAbsenceCount;
            _tmpAbsenceCount = _cursor.getInt(_cursorIndexOfAbsenceCount);
            final Double _tmpAverageScore;
            // AVG over no rows is NULL, so a class with no grades keeps a null average instead of
            // 0.
            if (_cursor.isNull(_cursorIndexOfAverageScore)) {
              _tmpAverageScore = null;
            } else {
              _tmpAverageScore = _cursor.getDouble(_cursorIndexOfAverageScore);
            }
            final int _tmpSessionCount;
            _tmpSessionCount = _cursor.getInt(_cursorIndexOfSessionCount);
            // Twenty-one arguments, matched to the row type by position only, in SELECT order.
            _item = new FullClassStats(_tmpId,_tmpSchoolId,_tmpSchoolName,_tmpName,_tmpPaie,_tmpCapacity,_tmpTeacherId,_tmpGradeId,_tmpGradeName,_tmpIsDeleted,_tmpUpdatedAt,_tmpIsSynced,_tmpServerId,_tmpStudentCount,_tmpEncouragementCount,_tmpPositiveCount,_tmpNegativeCount,_tmpWarningCount,_tmpAbsenceCount,_tmpAverageScore,_tmpSessionCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Also runs if mapping a row throws, so the pooled statement is released either way.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Neither query uses a type converter, so the list is empty.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
