/*
 * Holds a category name in three languages, filled from the uk, ru and en keys.
 */
package com.alnovel.androidtv.api

import com.google.gson.annotations.SerializedName

data class CategoryName(
    @SerializedName("uk")
    var uk: String,
    @SerializedName("ru")
    var ru: String,
    @SerializedName("en")
    var en: String,
)
