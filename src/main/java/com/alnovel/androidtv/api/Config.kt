/*
 * Describes the app's remote configuration as Gson maps it from snake_case JSON keys; server and
 * text settings may be absent and stay null, while publish modes, categories and channels are
 * declared as non-null lists.
 */
package com.alnovel.androidtv.api

import com.google.gson.annotations.SerializedName

data class Config(
    @SerializedName("publish_mode")
    var publishMode: ArrayList<String>,
    @SerializedName("tv_program_path")
    var tvProgramPath: String? = null,
    @SerializedName("voting_server")
    var votingServer: String? = null,
    @SerializedName("rate_server")
    var rateServer: String? = null,
    @SerializedName("online_streams")
    var onlineStreams: String? = null,
    @SerializedName("toast_message")
    var toastMessage: String? = null,
    @SerializedName("genre_menu")
    var genreMenu: String? = null,
    @SerializedName("upadate_data")
    var updateData: String? = null,

    @SerializedName("genre_list_new")
    var categories: ArrayList<Category>,
    @SerializedName("channels")
    var channels: ArrayList<Channel>
)
