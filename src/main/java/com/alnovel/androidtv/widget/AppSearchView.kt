/*
 * An edit text that reports when the user dismisses the soft keyboard with Back, by calling a
 * registered listener after the key release has gone through the normal pre-IME handling.
 */
package com.alnovel.androidtv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatEditText

class AppSearchView : AppCompatEditText {

    private var keyboardDismissListener: OnKeyboardDismissListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && keyboardDismissListener != null) {
            // Posting runs the callback on a later message-loop pass, after super.onKeyPreIme has
            // let the IME handle the Back release.
            post {
                if (keyboardDismissListener != null)
                    keyboardDismissListener!!.onKeyboardDismiss()
            }
        }

        return super.onKeyPreIme(keyCode, event)
    }

    fun setOnKeyboardDismissListener(listener: OnKeyboardDismissListener) {
        keyboardDismissListener = listener
    }

    interface OnKeyboardDismissListener {
        fun onKeyboardDismiss()
    }
}
