/*
 * Shows a full-size overlay with a centred icon and a one-line label that describe the playback
 * state of a Media3 player. During construction it paints a solid background, adds a vertical
 * LinearLayout holding the icon and label, and constrains that frame to all four parent edges,
 * sized to a third of the width and a quarter of the height. Callers set the media kind with
 * setMediaType, then pass Player state constants to setState, which picks the text and drawable
 * and shows or hides the overlay. The lazy children are first built when frame is created inside
 * init.
 */
package com.alnovel.androidtv.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.TextViewCompat
import androidx.media3.common.Player

import com.alnovel.androidtv.R
import com.alnovel.androidtv.util.colorRes
import com.alnovel.androidtv.util.drawableRes
import com.alnovel.androidtv.util.px

class AppPlayerStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These drawables are loaded once per view and reused on every state change, so an animatable
     * one is restarted rather than recreated.
     */
    private val loading = drawableRes(R.drawable.progress_loading)
    private val noSignal = drawableRes(R.drawable.progress_no_signal)
    private val radio = drawableRes(R.drawable.ic_radio)
    private val select = drawableRes(R.drawable.select_channel)

    /**
     * Weight 1 out of a total of 1.6 in the vertical frame gives the icon about 62% of the frame
     * height. It starts with the select-channel drawable and starts its animation if it is
     * animatable.
     */
    internal val statusIcon: ImageView by lazy {
        ImageView(context).apply {
            id = generateViewId()
            layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
                    weight = 1f
                    setMargins(24.px(), 0, 24.px(), 0)
                    gravity = Gravity.CENTER
                }
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            setImageResource(R.drawable.select_channel)
            if (drawable is Animatable) (drawable as Animatable).start()
        }
    }
    /**
     * Weight 0.6 out of 1.6 gives the label about 37% of the frame height. Uniform auto-size picks
     * the largest preset sp size that fits on the single allowed line.
     */
    internal val statusText: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            id = generateViewId()
            layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
                    weight = 0.6f
                    gravity = Gravity.CENTER
                }
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            setTextColor(colorRes(R.color.cFFA800))
            setAutoSizeTextTypeWithDefaults(TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            setAutoSizeTextTypeUniformWithPresetSizes(
                intArrayOf(7, 8, 10, 12, 13, 16, 18),
                TypedValue.COMPLEX_UNIT_SP
            )
            text = resources.getString(R.string.select_channel)
            maxLines = 1
        }
    }
    private val frame: LinearLayout by lazy {
        LinearLayout(context).apply {
            id = generateViewId()
            orientation = LinearLayout.VERTICAL
            // MATCH_CONSTRAINT with percent width 0.33 and height 0.25 sizes the frame against the
            // parent once init connects all four edges, so a 1920x1080 parent yields a frame of
            // about 633x270 px.
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            ).apply {
                gravity = Gravity.CENTER
                matchConstraintPercentWidth = 0.33f
                matchConstraintPercentHeight = 0.25f
            }
            addView(statusIcon)
            addView(statusText)
        }
    }
    /**
     * Defaults to VIDEO, so STATE_READY hides the view until setMediaType says otherwise.
     */
    private var mediaType: MediaType = MediaType.VIDEO

    init {
        val gd = GradientDrawable()
        gd.setColor(colorRes(R.color.c072433))
        background = gd
        addView(frame)

        // ConstraintSet.clone throws unless every child has an id, which is why each view calls
        // generateViewId. Cloning after addView keeps the frame's percent sizing while the four
        // edge connections are added.
        val set = ConstraintSet()
        set.clone(this)
        set.connect(frame.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(frame.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(frame.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(
            frame.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        set.applyTo(this)
    }

    fun setMediaType(type: String) {
        // Case-insensitive substring test, so "Video/MP4" or "live_video" gives VIDEO and any
        // other value gives RADIO.
        mediaType = if (type.contains("video", true)) MediaType.VIDEO else MediaType.RADIO
    }

    private fun setTitle(title: String) {
        statusText.text = title
    }

    /**
     * Starts the new drawable if it is animatable; other drawables are shown as they are.
     */
    private fun setIcon(icon: Drawable?) {
        statusIcon.setImageDrawable(icon)
        if (statusIcon.drawable is Animatable) {
            (statusIcon.drawable as Animatable).start()
        }
    }

    /**
     * Expects a Player.STATE_* value. Any value other than IDLE, BUFFERING or READY, such as
     * STATE_ENDED, falls through to the select-channel prompt.
     */
    fun setState(state: Int) {
        // Every state shows the view except STATE_READY with VIDEO media.
        visibility = View.VISIBLE
        invalidate()
        when (state) {
            Player.STATE_IDLE -> {
                setTitle("Немає сигналу...")
                setIcon(noSignal)
            }

            Player.STATE_BUFFERING -> {
                setTitle("Завантаження...")
                setIcon(loading)
            }

            // STATE_READY hides the view for video but keeps a radio label visible for radio.
            Player.STATE_READY ->
                if (mediaType == MediaType.VIDEO) visibility = View.GONE else {
                    setTitle("Радіостанція")
                    setIcon(radio)
                }

            else -> {
                setTitle(resources.getString(R.string.select_channel))
                setIcon(select)
            }
        }
    }
}
