/*
 * Passes comment reads and writes straight to CommentDao. Lookups go by student id as a Long,
 * optionally with a class id as an Int, while deletion takes a comment id as an Int.
 */
package ir.melvetia.myapplication.data.repository

import ir.melvetia.myapplication.data.dao0.CommentDao
import ir.melvetia.myapplication.data.dao0.CommentEntity2
import ir.melvetia.myapplication.data.entity.CommentEntity

class CommentRepository(private val commentDao: CommentDao) {

    suspend fun insertComment(comment: CommentEntity) {
        commentDao.insertComment(comment)
    }    suspend fun insertComments(comments: List<CommentEntity>) {
        commentDao.insertComments(comments)
    }

    suspend fun getCommentsByStudentAndClass(studentId: Long, classId: Int): List<CommentEntity> {
        return commentDao.getCommentsByStudentAndClass(studentId, classId)
    }

    suspend fun updateComment(comment: CommentEntity) {
        commentDao.updateComment(comment)
    }

    /**
     * The element type is nullable, so callers must handle null entries in the returned list.
     */
    suspend fun getUnsyncedComments(): List<CommentEntity?> {
        return commentDao.getUnsyncedComments()
    }

    suspend fun getCommentsByStudent(studentId: Long): List<CommentEntity> {
        return commentDao.getCommentsByStudent(studentId)
    }

    /**
     * Returns CommentEntity2 rows from the dao0 package, not CommentEntity, so callers get a
     * different row type from getCommentsByStudent.
     */
    suspend fun getCommentsByStudent10(studentId: Long): List<CommentEntity2> {
        return commentDao.getCommentsByStudent10(studentId)
    }

    suspend fun getAllComments(): List<CommentEntity> {
        return commentDao.getAllComments()
    }

    /**
     * This delete takes an id rather than an entity, so callers don't need to load the comment
     * first.
     */
    suspend fun deleteComment(id: Int) {
        commentDao.deleteComment(id)
    }
}
