/*
 * Exercises playback from the channel list: loading and radio status texts, fullscreen toggling,
 * Snackbar texts for an unknown host and a refused request, cancelling an older stream request,
 * player error codes, the double-Back exit, and releasing and rebuilding on pause and resume. The
 * player is the ExoPlayer inside the PlayerView; reaching STATE_READY is waited for up to 20 s,
 * since stream loading runs over many looper turns. Fullscreen is read off the player frame's
 * width being MATCH_PARENT. Observers added with observeForever record each value the view model's
 * LiveData emits.
 */
package com.alnovel.androidtv

import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.alnovel.androidtv.api.ApiRequestState
import com.alnovel.androidtv.widget.AppPlayerStatusView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class PlayTest {

    private fun MainActivity.status() = findViewById<AppPlayerStatusView>(R.id.playerStatusView)
    /**
     * The cast gives access to isReleased, which the pause test checks.
     */
    private fun MainActivity.player() = findViewById<PlayerView>(R.id.playerView).player as ExoPlayer
    private fun MainActivity.isFullscreen() =
        (findViewById<FrameLayout>(R.id.playerFrame).layoutParams as ConstraintLayout.LayoutParams).width ==
            ConstraintLayout.LayoutParams.MATCH_PARENT

    /** Plays the row at [position] of the shown channels until READY. */
    private fun MainActivity.play(position: Int) = apply {
        clickRow(R.id.channelList, position)
        // Returns the activity through apply, so a call can be chained after startLoaded.
        waitUntil(20000) { player().playbackState == Player.STATE_READY }
    }

    @Test
    fun clickPlaysVideoChannelWithHashedTokenUntilReadyHidesStatus() {
        val activity = startApp().get().startLoaded()

        activity.clickRow(R.id.channelList, 0)
        // The loading text is set by the click itself, before any wait.
        assertEquals("Завантаження...", activity.status().statusText.text.toString())

        // For a video channel, READY is reached when the status view hides, then the channel name
        // is shown.
        waitUntil(20000) { !activity.status().isShown }
        assertEquals(Player.STATE_READY, activity.player().playbackState)
        assertEquals("Kyiv News", activity.findViewById<AppCompatTextView>(R.id.channelName).text.toString())
    }

    @Test
    fun clickPlaysRadioChannelUntilReadyShowsRadioLabel() {
        val activity = startApp().get().startLoaded()
        activity.clickRow(R.id.categoryList, 4)
        waitUntil { activity.shownChannelIds() == listOf("301") }

        activity.play(0)
        // A radio channel keeps the status view shown at READY, with the radio label instead of
        // the loading text.
        assertTrue(activity.status().isShown)
        assertEquals("Радіостанція", activity.status().statusText.text.toString())
    }

    @Test
    fun secondClickTogglesFullscreenAndOkOrBackCloseIt() {
        val activity = startApp().get().startLoaded().play(0)

        // Clicking the row that is already playing toggles fullscreen: on with this click, off
        // with the next.
        activity.clickRow(R.id.channelList, 0)
        assertTrue(activity.isFullscreen())
        activity.clickRow(R.id.channelList, 0)
        assertFalse(activity.isFullscreen())

        activity.openFullscreen()
        // OK in fullscreen is consumed and closes it.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER)))
        assertFalse(activity.isFullscreen())
        activity.openFullscreen()
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        assertFalse(activity.isFullscreen())
        // Back in fullscreen only closes it and does not finish the activity.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun unknownHostShowsNoInternetBar() {
        val activity = startApp().get().startLoaded()
        // The .invalid domain never resolves, so this request fails as an unknown host.
        activity.shownChannels()[1].channel.path = "http://no-such-host.invalid/db2/stream.php?ch=102"

        activity.clickRow(R.id.channelList, 1)
        waitUntil { activity.bar()?.text == "Вiдcутне iнтернет з'єднання" }
    }

    @Test
    fun refusedRequestShowsServerErrorBarAndRetryLoopReplaysUntilReady() {
        val activity = startApp().get().startLoaded()
        val channel = activity.shownChannels()[0].channel
        // Without the hash, the server refuses the protected channel.
        channel.isHashRequired = false

        activity.clickRow(R.id.channelList, 0)
        waitUntil { activity.bar()?.text == "Помилка з'єднання з сервером" }
        // After the refusal the player stays idle.
        assertEquals(Player.STATE_IDLE, activity.player().playbackState)

        // No new click follows: the retry loop must replay the request on its own once the hash is
        // sent again.
        channel.isHashRequired = true
        waitUntil(20000) { activity.player().playbackState == Player.STATE_READY && !activity.status().isShown }
    }

    @Test
    fun newerChannelRequestCancelsTheOlderOne() {
        val activity = startApp().get().startLoaded()
        val channels = activity.shownChannels().map { it.channel }
        val urls = mutableListOf<String>()
        activity.viewModel.channelStreamUrl.observeForever(Observer { urls.add(it) })

        activity.viewModel.getChannelStreamUrl(channels[0])
        activity.viewModel.getChannelStreamUrl(channels[1])
        // Two requests back to back; only one URL arrives, and it is 102's, so the first was
        // cancelled.
        waitUntil { urls.isNotEmpty() }
        // One more second of looper time lets a late answer to the first request appear, so a size
        // of 1 shows cancellation.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(1, urls.size)
        assertTrue(urls[0].contains("/hls/102/"))
    }

    @Test
    fun playerErrorsRetryOrShowToastByTheirCode() {
        val activity = startApp().get().startLoaded().play(0)
        val states = mutableListOf<ApiRequestState>()
        activity.viewModel.apiState.observeForever(Observer { states.add(it) })

        // Each code takes its own path: a bad HTTP status shows the no-signal text and replays to
        // READY.
        activity.onPlayerError(PlaybackException("io", null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS))
        assertEquals("Немає сигналу...", activity.status().statusText.text.toString())
        waitUntil(20000) { activity.player().playbackState == Player.STATE_READY && !activity.status().isShown }

        // A failed connection is recorded as NETWORK_ISSUE in apiState, then playback recovers to
        // READY.
        activity.onPlayerError(PlaybackException("net", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED))
        waitUntil(20000) { ApiRequestState.NETWORK_ISSUE in states && activity.player().playbackState == Player.STATE_READY && !activity.status().isShown }

        // Any other code shows the error toast, and after 3 s of looper time the status view is
        // still shown.
        activity.onPlayerError(PlaybackException("other", null, PlaybackException.ERROR_CODE_DECODER_INIT_FAILED))
        assertEquals("Виникла помилка", ShadowToast.getTextOfLatestToast())
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(activity.status().isShown)
    }

    @Test
    fun secondBackWithinOneAndAHalfSecondsExitsButNotWhileSearchHasFocus() {
        val activity = startApp().get().startLoaded()
        Thread.sleep(1600)

        // The search view is enabled and made focusable here so it can hold focus; Back then
        // neither finishes nor shows the exit toast.
        activity.findViewById<TextView>(R.id.searchView).apply { isEnabled = true; isFocusable = true; requestFocus() }
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(null, ShadowToast.getTextOfLatestToast())

        activity.list(R.id.channelList).requestFocus()
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        // Away from the search view, the first Back only shows the exit prompt; the second one
        // right after finishes the activity.
        assertEquals("Натиснить Назад ще раз щоб вийти", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pauseReleasesAndResetsAndResumeRebuildsAndReloads() {
        val controller = startApp()
        val activity = controller.get().startLoaded().play(0)
        val player = activity.player()
        val categories = activity.list(R.id.categoryList).adapter

        controller.pause()
        // Pausing releases this player and resets the status to the select-channel prompt.
        assertTrue(player.isReleased)
        assertEquals(activity.getString(R.string.select_channel), activity.status().statusText.text.toString())

        controller.resume()
        // Resume builds a new category adapter, checked by identity, then reloads All's four
        // channels.
        waitUntil { activity.list(R.id.categoryList).adapter !== categories }
        waitUntil { activity.shownChannelIds() == listOf("101", "102", "201", "301") }
        // The player is a new instance, not the released one.
        assertNotSame(player, activity.player())
        // The first click after resume counts as a new selection and plays again.
        activity.play(0)

        // A recreated activity is handed the view model's last stream URL and error state before
        // onResume builds its player and retry handler.
        activity.viewModel.apiState.value = ApiRequestState.API_ISSUE
        // With API_ISSUE set, the recreated activity still shows the select-channel prompt.
        assertEquals(activity.getString(R.string.select_channel), controller.recreate().get().status().statusText.text.toString())
    }
}
