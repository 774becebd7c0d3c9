/*
 * Holds one channel's now-and-next guide entry and estimates when the current programme started.
 */
package com.alnovel.androidtv.api

import com.google.gson.annotations.SerializedName

data class EPG(
    @SerializedName("channel_id")
    var channelId: String,
    @SerializedName("current_prog")
    var currentProgram: String,
    @SerializedName("progress")
    var progress: String,
    @SerializedName("next_prog")
    var nextProgram: String,
    @SerializedName("next_start")
    var nextStart: Long,
    var startTime: Long
) {

    private val currentProgress: Int
        get() {
            // Clamping to 1..99 keeps the divisor in calcStartTime nonzero; empty text gives 0,
            // which puts the start at the current time.
            return if (progress.isEmpty()) 0 else progress.toInt().coerceIn(1, 99)
        }

    // Estimates the current programme's start from the percentage already played and the next start
    fun calcStartTime() {
        // Example: with progress 25 and the next start 30 minutes away, 30*100/75 = 40, so
        // startTime is 10 minutes ago.
        startTime = nextStart - ((nextStart - System.currentTimeMillis()) * 100) / (100 - currentProgress)
    }
}
