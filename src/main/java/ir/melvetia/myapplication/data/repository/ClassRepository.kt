/*
 * Wraps ClassDao for inserting classes, looking them up by school and observing all classes. Only
 * the insert moves its DAO call onto Dispatchers.IO.
 */
package ir.melvetia.myapplication.data.repository

import ir.melvetia.myapplication.data.dao0.ClassDao
import ir.melvetia.myapplication.data.entity.ClassEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class ClassRepository(private val classDao: ClassDao) {

    // درج یک کلاس
    suspend fun insertClass(classEntity: ClassEntity) {
        // The work runs on the IO dispatcher here, so callers on the main thread can call
        // insertClass directly.
        withContext(Dispatchers.IO) {
            classDao.insertClass(classEntity)
        }
    }

    // گرفتن کلاس‌های یک مدرسه
    suspend fun getClassesBySchoolId(schoolId: Int): List<ClassEntity> {
        // No dispatcher switch here, so the DAO call runs in the caller's coroutine context.
        return classDao.getClassesBySchoolId(schoolId)
    }

    // دریافت تمامی کلاس‌ها برای نمایش زنده (Flow)
    fun getAllClasses(): Flow<List<ClassEntity>> {
        return classDao.getAllClasses()
    }
}
