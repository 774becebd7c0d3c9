package com.alnovel.androidtv.widget

/**
 * Chosen by setMediaType; only VIDEO makes STATE_READY hide the status view.
 */
enum class MediaType {
    VIDEO, RADIO
}
