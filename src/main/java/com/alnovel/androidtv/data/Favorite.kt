package com.alnovel.androidtv.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A favourite channel, stored by its tvShowId; a data class, so favourites compare by value.
 */
@Entity(tableName = "favorites")
data class Favorite(
    @PrimaryKey
    val tvShowId: String,
)
