/*
 * Models a channel category that Gson fills from the id and localized name keys. A local type flag
 * tells ordinary categories apart from the built-in Favorites and All entries.
 */
package com.alnovel.androidtv.api

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("id")
    var id: String,
    @SerializedName("name")
    var name: CategoryName,
    var type: Int = CATEGORY,
)

const val CATEGORY = 0

const val FAVORITES = 1

const val ALL = 2

/**
 * This is a getter, so each access builds a new instance with fixed id 1002 and only the first
 * name field set.
 */
val categoryFavorites: Category
    get() = Category(
        "1002",
        CategoryName("\u041e\u0431\u0440\u0430\u043d\u0435", "", ""),
        type = FAVORITES,
    )

val categoryAll: Category
    get() = Category(
        "1001",
        CategoryName("\u0412\u0441i \u043a\u0430\u043d\u0430\u043b\u0438", "", ""),
        type = ALL,
    )
