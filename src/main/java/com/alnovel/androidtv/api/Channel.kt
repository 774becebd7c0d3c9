/*
 * Describes one TV channel as Gson parses it from JSON keys. The isFavorite and epg fields have no
 * serialized name and are meant to be set locally.
 */
package com.alnovel.androidtv.api

import com.google.gson.annotations.SerializedName

/**
 * Several JSON keys differ from the property names: hotlinc_protection fills isHashRequired, and
 * genre and genre_id fill category and categoryId.
 */
data class Channel(
    @SerializedName("tv_show_id")
    var tvShowId: String? = null,
    @SerializedName("enable")
    var enable: Boolean,
    @SerializedName("p_mode")
    var pMode: Boolean,
    @SerializedName("name")
    var name: String,
    @SerializedName("path")
    var path: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("city")
    var city: String,
    @SerializedName("hotlinc_protection")
    var isHashRequired: Boolean,
    @SerializedName("mobile_about")
    var mobileAbout: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("genre")
    var category: ArrayList<String>,
    @SerializedName("genre_id")
    var categoryId: ArrayList<String>,
    var isFavorite: Boolean = false,
    var epg: EPG? = null,
)
