/*
 * Builds TreeViewModel from the Application and DownloadableFileDao given to the factory. The
 * class-level suppression covers the unchecked cast to T in create, and any other requested class
 * throws IllegalArgumentException.
 */
package ir.melvetia.myapplication.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.data.dao0.DownloadableFileDao
import ir.melvetia.myapplication.viewmodel.TreeViewModel

@Suppress("UNCHECKED_CAST")
class TreeViewModelFactory(
    private val application: Application,
    private val fileDao: DownloadableFileDao
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TreeViewModel::class.java)) {
            return TreeViewModel(application, fileDao) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
