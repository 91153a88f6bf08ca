/*
 * Holds the recent grades row view, created for dashboard view type 2.
 */
package com.telledor.ui.screens.dashboard

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RecentGradesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(data: Any?) { }
}
