/*
 * Converts between dp and px using the system display density, and loads colors, drawables and
 * fonts through the Context held by ContextProvider, so ContextProvider.init must have run before
 * any resource helper is called.
 */
package com.alnovel.androidtv.util

import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

/**
 * Divides by density and truncates, so 30 px at density 2.0 gives 15 and 5 px at 2.0 gives 2.
 */
fun Int.dp(): Int =
     (this / Resources.getSystem().displayMetrics.density).toInt()

fun Int.px(): Int =
     (this * Resources.getSystem().displayMetrics.density).toInt()

fun Float.px(): Float =
     (this * Resources.getSystem().displayMetrics.density)

@ColorInt
fun colorRes(@ColorRes resColor: Int) = ContextCompat.getColor(ContextProvider.get(), resColor)

/**
 * The !! throws NullPointerException if the drawable lookup returns null.
 */
fun drawableRes(@DrawableRes res: Int): Drawable =
    ContextCompat.getDrawable(ContextProvider.get(), res)!!

fun fontRes(@FontRes res: Int): Typeface? = ResourcesCompat.getFont(ContextProvider.get(), res)
