/*
 * Loads comments from CommentRepository in viewModelScope coroutines and publishes each query's
 * result through its own LiveData, so a screen observes the matching property after calling a load
 * method. Each load replaces the previous list for that query via postValue, and three of the
 * queries drop null entries first. Insert and delete reload only the all-comments list, so the
 * per-student lists keep their old values until they are loaded again.
 */
package ir.melvetia.myapplication.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.dao0.CommentEntity2
import ir.melvetia.myapplication.data.entity.CommentEntity
import ir.melvetia.myapplication.data.repository.CommentRepository
import kotlinx.coroutines.launch

class CommentViewModel(
    private val repository: CommentRepository
) : ViewModel() {

    private val _allComments = MutableLiveData<List<CommentEntity>>()
    val allComments: LiveData<List<CommentEntity>> get() = _allComments

    private val _commentsByStudent10 = MutableLiveData<List<CommentEntity2>>()
    val commentsByStudent10: LiveData<List<CommentEntity2>> get() = _commentsByStudent10

    private val _commentsByStudent = MutableLiveData<List<CommentEntity>>()
    val commentsByStudent: LiveData<List<CommentEntity>> get() = _commentsByStudent

    private val _commentsByStudentAndClass = MutableLiveData<List<CommentEntity>>()
    val commentsByStudentAndClass: LiveData<List<CommentEntity>> get() = _commentsByStudentAndClass


    // بارگذاری کل نظرات
    fun loadAllComments() {
        viewModelScope.launch {
            val result = repository.getAllComments()
            _allComments.postValue(result.filterNotNull())
        }
    }

    // بارگذاری نظرات بر اساس شناسه دانش‌آموز
    fun loadCommentsByStudent(nationalCode: Long) {
        viewModelScope.launch {
            val result = repository.getCommentsByStudent(nationalCode)
            Log.d("CommentViewModel", "Loaded ${result?.size} comments for $nationalCode")
            // A null result becomes an empty list through orEmpty, so observers get an empty list
            // rather than null, and null items inside are removed too.
            _commentsByStudent.postValue(result.orEmpty().filterNotNull())
        }
    }

    /**
     * Works like loadCommentsByStudent but reads getCommentsByStudent10, whose rows are
     * CommentEntity2 and go to commentsByStudent10.
     */
    fun loadCommentsByStudent10(nationalCode: Long){
        viewModelScope.launch {
            val result = repository.getCommentsByStudent10(nationalCode)
            Log.d("CommentViewModel", "Loaded ${result?.size} comments for $nationalCode")
            _commentsByStudent10.postValue(result.orEmpty().filterNotNull())
        }
    }
    fun loadCommentsByStudentAndClass(studentId: Long, classId: Int) {
        viewModelScope.launch {
            val result =
                repository.getCommentsByStudentAndClass(studentId, classId)
            _commentsByStudentAndClass.postValue(result)
        }
    }

    /**
     * Returns the same query result straight to a caller already in a coroutine instead of posting
     * it, and leaves commentsByStudentAndClass unchanged.
     */
    suspend fun getCommentsDirectly(studentId: Long, classId: Int): List<CommentEntity> {
        return repository.getCommentsByStudentAndClass(studentId, classId)
    }

    // درج یک نظر جدید و سپس بارگذاری مجدد تمام نظرات
    fun insertComment(comment: CommentEntity) {
        viewModelScope.launch {
            repository.insertComment(comment)
            loadAllComments()
        }
    }

    // حذف یک نظر بر اساس شناسه
    fun deleteComment(id: Int) {
        viewModelScope.launch {
            repository.deleteComment(id)
            loadAllComments()
        }
    }
}
