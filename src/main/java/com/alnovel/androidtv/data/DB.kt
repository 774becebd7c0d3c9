/*
 * Provides one lazily built Room database holding Favorite rows, shared through a double-checked
 * singleton; callers get the favorites table by calling favoriteDao() on instance.
 */
package com.alnovel.androidtv.data

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.alnovel.androidtv.util.ContextProvider

@Database(entities = [Favorite::class], version = 1)
abstract class DB : RoomDatabase() {

    companion object {
        @Volatile
        private var INSTANCE: DB? = null
        val instance: DB get() = INSTANCE ?: synchronized(this) {
            // The second null check inside the lock stops two threads from each building a
            // database.
            INSTANCE ?: Room.databaseBuilder(
                ContextProvider.get(),
                DB::class.java,
                "alnovel.db"
            ).allowMainThreadQueries().build().also {
                INSTANCE = it
            }
        }
    }

    abstract fun favoriteDao(): FavoriteDao
}
