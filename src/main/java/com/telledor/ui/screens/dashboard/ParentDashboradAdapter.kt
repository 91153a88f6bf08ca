/*
 * Names for the four dashboard view type numbers, private to this file.
 */
package com.telledor.ui.screens.dashboard

private const val TYPE_SUMMARY_CARD = 0

private const val TYPE_QUICK_ACTIONS = 1

private const val TYPE_RECENT_GRADES = 2

private const val TYPE_ACHIEVEMENT_BANNER = 3
