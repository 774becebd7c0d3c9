/*
 * Declares the Room operations on the favorites table: read every row, insert one row, and delete
 * one row matched by its primary key.
 */
package com.alnovel.androidtv.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface FavoriteDao {

    @Query("SELECT * FROM favorites")
    fun getFavorites(): List<Favorite>

    @Insert
    fun insert(favorite: Favorite)

    @Delete
    fun delete(favorite: Favorite)
}
