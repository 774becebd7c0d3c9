/*
 * Holds categories and channels, each starting as an empty list.
 */
package com.alnovel.androidtv.api

data class MediaContent(
    var categories: ArrayList<Category> = ArrayList(),
    var channels: ArrayList<Channel> = ArrayList()
)
