/*
 * Holds the quick-actions row view, which ParentDashboardAdapter creates for view type 1 with the
 * listener.
 */
package com.telledor.ui.screens.dashboard

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class QuickActionsViewHolder(view: View, listener: ParentDashboardAdapter.DashboardActionListener) :
    RecyclerView.ViewHolder(view) {
    fun bind(data: Any?) { }
}
