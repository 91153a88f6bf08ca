/*
 * Exposes the DAO's download progress for one item, chosen by type and id, as LiveData.
 */
package ir.melvetia.myapplication.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import ir.melvetia.myapplication.data.dao0.DownloadProgress
import ir.melvetia.myapplication.data.dao0.FileDao

class DownloadViewModel(private val fileDao: FileDao) : ViewModel() {
    /**
     * Each call returns a new LiveData that collects the flow only while it has active observers.
     */
    fun getProgress(type: String, id: Int): LiveData<DownloadProgress?> =
        fileDao.getDownloadProgressFlow(type, id).asLiveData()
}
