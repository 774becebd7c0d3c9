package com.alnovel.androidtv.widget

/**
 * Chosen by setMediaType; only VIDEO makes state 3 hide the status view.
 */
enum class MediaType {
    VIDEO, RADIO
}
