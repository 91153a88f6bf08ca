/*
 * Builds deck tree data for one user by asking TreeDao for decks with counts, using the current
 * time as the reference.
 */
package ir.melvetia.myapplication.data.repository

import ir.melvetia.myapplication.data.dao0.TreeDao
import ir.melvetia.myapplication.model.DeckWithCounts

class TreeRepository(private val treeDao: TreeDao) {

    suspend fun getTreeData(userId: String): List<DeckWithCounts> {
        val currentTime = System.currentTimeMillis()
        return treeDao.getDecksWithCounts(userId, currentTime)
    }
}
