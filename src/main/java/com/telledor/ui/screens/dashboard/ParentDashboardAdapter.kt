/*
 * Shows a fixed list of DashboardItem rows in a RecyclerView with four row kinds. getItemViewType
 * reports each item's viewType, and RecyclerView passes that number to onCreateViewHolder, which
 * inflates the matching layout and holder. onBindViewHolder then casts the holder back by its type
 * and hands it the item's data. Only the quick-actions and achievement banner holders receive the
 * listener.
 */
package com.telledor.ui.screens.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ir.melvetia.myapplication.R

class ParentDashboardAdapter(
    private val items: List<DashboardItem>,
    private val listener: DashboardActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface DashboardActionListener {
        fun onQuickActionClick(actionId: Int)
        fun onAchievementClick(achievementId: Int)
    }

    /**
     * RecyclerView also pools recycled holders by this value, so rows with equal viewType reuse
     * each other's holders.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    // View types: 0 summary card, 1 quick actions, 2 recent grades, 3 achievement banner
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> SummaryCardViewHolder(
                inflater.inflate(R.layout.item_summary_card, parent, false)
            )
            1 -> QuickActionsViewHolder(
                inflater.inflate(R.layout.item_quick_actions, parent, false), listener
            )
            2 -> RecentGradesViewHolder(
                inflater.inflate(R.layout.item_recent_grades, parent, false)
            )
            3 -> AchievementBannerViewHolder(
                inflater.inflate(R.layout.item_achievement_banner, parent, false), listener
            )
            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Switching on the holder's own type keeps each cast matching the class built in
        // onCreateViewHolder. Other numbers never get here, because creation throws for them.
        when (holder.itemViewType) {
            0 -> (holder as SummaryCardViewHolder).bind(item.data)
            1 -> (holder as QuickActionsViewHolder).bind(item.data)
            2 -> (holder as RecentGradesViewHolder).bind(item.data)
            3 -> (holder as AchievementBannerViewHolder).bind(item.data)
        }
    }

    override fun getItemCount(): Int = items.size
}
