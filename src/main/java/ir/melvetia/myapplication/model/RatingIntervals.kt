package ir.melvetia.myapplication.model

// A holder for the formatted strings of each interval
data class RatingIntervals(val hardInterval: String, val goodInterval: String, val easyInterval: String)
