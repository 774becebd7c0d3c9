/*
 * Turns a date-time string into epoch milliseconds for Gson, trying an ISO-8601 pattern with
 * offset first and then a compact digits-only pattern.
 */
package com.alnovel.androidtv.api

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class DateTimeTypeConverter : JsonDeserializer<Long> {

    private val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
    private val compactFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext?
    ): Long {
        return try {
            isoFormat.parse(json.asString)!!.time
        } catch (e: ParseException) {
            try {
                compactFormat.parse(json.asString)!!.time
            } catch (e: ParseException) {
                // Text that matches neither pattern yields 0 rather than failing the whole JSON
                // parse, so callers see epoch zero for unreadable times.
                0
            }
        }
    }
}
