/*
 * One dashboard row: viewType picks the holder, and data goes to its bind.
 */
package com.telledor.ui.screens.dashboard

data class DashboardItem(val viewType: Int, val data: Any? = null)
