package com.alnovel.androidtv.api

import com.google.gson.annotations.SerializedName

/**
 * type defaults to CATEGORY; FAVORITES and ALL mark the built-in entries.
 */
data class Category(
    @SerializedName("id")
    var id: String,
    @SerializedName("name")
    var name: CategoryName,
    var type: Int = CATEGORY,
)
