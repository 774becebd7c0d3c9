/*
 * Runs the player screen: a category list, a channel list filtered by category or search text, and
 * an ExoPlayer view that plays HLS streams. Each `mediaContent` delivery rebuilds both lists in
 * `populateData`. A category click goes through `onCategorySelect`, which swaps the channel filter
 * predicate and re-filters. A channel click goes to `channelSelected`, which asks the view model
 * for a URL; the `channelStreamUrl` observer then passes it to `playStream`. The player, the retry
 * handler and its runnable are built in `onResume` and torn down in `onPause`. Between those
 * calls, player errors and failed API states keep `tryToReconnect` reposting every 2000 ms until
 * playback reaches `STATE_READY`.
 */
package com.alnovel.androidtv

import android.app.DatePickerDialog
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.DefaultHlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.ISelectionListener
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.listeners.ItemFilterListener
import com.mikepenz.fastadapter.select.getSelectExtension
import com.alnovel.androidtv.api.ALL
import com.alnovel.androidtv.api.ApiRequestState
import com.alnovel.androidtv.api.CATEGORY
import com.alnovel.androidtv.api.Category
import com.alnovel.androidtv.api.Channel
import com.alnovel.androidtv.api.FAVORITES
import com.alnovel.androidtv.api.MediaContent
import com.alnovel.androidtv.api.categoryFavorites
import com.alnovel.androidtv.data.DB
import com.alnovel.androidtv.data.Favorite
import com.alnovel.androidtv.databinding.ActivityMainBinding
import com.alnovel.androidtv.recycler.ItemCategory
import com.alnovel.androidtv.recycler.ItemChannel
import com.alnovel.androidtv.recycler.TimelineAdapter
import com.alnovel.androidtv.util.drawableRes
import com.alnovel.androidtv.widget.AppSearchView
import com.rubensousa.dpadrecyclerview.OnViewFocusedListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Implements Player.Listener so that `onPlayerError` and `onPlaybackStateChanged` receive events
 * from the player that `initPlayer` registers with `addListener`.
 */
class MainActivity : AppCompatActivity(), Player.Listener {

    private lateinit var connectivityManager: ConnectivityManager
    /**
     * Obtained through ViewModelProvider keyed to this activity, so the same view model and its
     * LiveData values outlive activity recreation.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(this)[MainViewModel::class.java]
    }
    private val viewBinding: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Rebuilt on every `onResume` and released on every `onPause`. `playStream` checks
     * `isInitialized` and `channelSelected` checks `isReleased` for that reason.
     */
    private lateinit var exoPlayer: ExoPlayer
    /**
     * All four adapters are replaced by fresh instances on every `populateData` call. Nothing may
     * touch them before the first `mediaContent` value arrives.
     */
    private lateinit var fastCategoryAdapter: FastAdapter<ItemCategory>
    private lateinit var itemCategoryAdapter: ItemAdapter<ItemCategory>
    private lateinit var fastChannelAdapter: FastAdapter<ItemChannel>
    private lateinit var itemChannelAdapter: ItemAdapter<ItemChannel>
    private val favorite = drawableRes(R.drawable.ic_favorite_fill)
    private val nonFavorite = drawableRes(R.drawable.ic_favorite)
    /**
     * The last clicked category. The click handler clears its `isSelected` flag when another
     * category is clicked. It starts null, so the first click after a rebuild always re-filters,
     * even on the preselected category.
     */
    private var selectedCategoryItem: ItemCategory? = null
    private var selectedCategory: Category? = null
    /**
     * The channel that is playing or loading. `tryToReconnect` replays it, and a second click on
     * it toggles fullscreen. `onPause` resets it to null.
     */
    private var selectedChannelItem: ItemChannel? = null
    /**
     * Written from every filter result in `itemsFiltered`. It decides whether focus returns to the
     * channel list or the category list after a search.
     */
    private var channelListIsEmpty = true
    private var categorySelectedPosition = 0
    private lateinit var imm: InputMethodManager
    private val exitToast: Toast by lazy {
        Toast.makeText(this, "Натиснить Назад ще раз щоб вийти", Toast.LENGTH_SHORT)
    }
    /**
     * Starts at construction time, so the 1500 ms double-press window in `onBackPressed` is
     * already open during the first 1.5 s.
     */
    private var backPressed: Long = System.currentTimeMillis()

    private lateinit var reconnectHandler: Handler
    private lateinit var tryToReconnect: Runnable
    /**
     * Indefinite snackbar. The `apiState` observer sets its text just before showing it, and both
     * the OK state and `STATE_READY` dismiss it.
     */
    private val noConnectionBar by lazy {
        Snackbar.make(viewBinding.root, "", Snackbar.LENGTH_INDEFINITE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(viewBinding.root)
        // Edge-to-edge drawing is enabled only on devices without the leanback feature.
        if (!isDirectToTV()) {
            enableEdgeToEdge()
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        // Exposes this activity to the layout's binding expressions under the `handler` variable.
        viewBinding.handler = this

        // The player frame is focusable only while the category list has focus, and never while
        // the channel list has focus. Focus landing on it is forwarded to the search view, which
        // is re-enabled first because `setupSearch` disables it whenever it loses focus.
        viewBinding.playerFrame.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                viewBinding.searchView.apply {
                    isEnabled = true
                    isFocusable = true
                    requestFocus()
                }
            }
        }
        populateTimeline()
        setupCalendar()
        setupSearch()

        // Non-OK states show the snackbar only if it is not already visible, so a repeated failure
        // keeps the first message.
        viewModel.apiState.observe(this) {
            if (it == ApiRequestState.OK) {
                noConnectionBar.dismiss()
            } else {
                if (!noConnectionBar.isShown) {
                    noConnectionBar.setText(
                        if (it == ApiRequestState.NETWORK_ISSUE) "Вiдcутне iнтернет з'єднання"
                        else "Помилка з'єднання з сервером"
                    )
                    noConnectionBar.show()
                }
                // The retry loop reposts itself, so it is started only when not already pending.
                // onPlayerError posts it before postValue is delivered, so a network error never
                // starts a second loop. A recreated activity is handed the last state at start,
                // before onResume builds the retry handler.
                if (::reconnectHandler.isInitialized && !reconnectHandler.hasCallbacks(tryToReconnect)) {
                    reconnectHandler.post(tryToReconnect)
                }
            }
        }
        // Every delivery rebuilds both adapters from scratch through `populateData`.
        viewModel.mediaContent.observe(this) {
            populateData(it)
        }
        viewModel.channelStreamUrl.observe(this) {
            playStream(it)
        }
    }

    private fun initPlayer() {
        // Built on the main looper, so listener callbacks run on the same thread as
        // `reconnectHandler` and the LiveData observers.
        exoPlayer = ExoPlayer.Builder(this).setLooper(Looper.getMainLooper()).build().apply {
            addListener(this@MainActivity)
            playWhenReady = true
        }
        viewBinding.playerView.player = exoPlayer
    }

    private fun isDirectToTV(): Boolean {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // The keyboard and text watcher are attached only when the user presses OK on the
            // search view, the watcher once however often OK is pressed. Losing focus detaches the
            // watcher and clears the text.
            if (viewBinding.searchView.hasFocus()) {
                viewBinding.emptyView.visibility = View.GONE
                imm.showSoftInput(viewBinding.searchView, InputMethodManager.SHOW_IMPLICIT)
                viewBinding.searchView.removeTextChangedListener(searchWatcher)
                viewBinding.searchView.addTextChangedListener(searchWatcher)
                return true
            }

            // This runs only when the search view does not have focus. In fullscreen, OK shrinks
            // the player back and consumes the key.
            if (isFullscreen) {
                closeFullscreen()
                return true
            }
            return super.onKeyUp(keyCode, event)
        }
        return super.onKeyUp(keyCode, event)
    }

    private fun setupSearch() {
        // The watcher is removed before the text is cleared. Clearing therefore does not re-run
        // `performSearch`, and the channel filter keeps the last search result until something
        // re-filters.
        viewBinding.searchView.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                viewBinding.searchView.removeTextChangedListener(searchWatcher)
                viewBinding.searchView.text?.clear()
                viewBinding.searchView.apply {
                    isFocusable = false
                    isEnabled = false
                }
            }
        }

        viewBinding.searchView.setOnKeyboardDismissListener(object :
            AppSearchView.OnKeyboardDismissListener {
            override fun onKeyboardDismiss() {
                requestToFocusChannelsOrCategories(viewBinding)
            }
        })

        // On DONE, focus moves to a list before the keyboard is hidden and the search view is
        // disabled. `clearFocus` also fires the focus listener above, which detaches the watcher.
        viewBinding.searchView.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                requestToFocusChannelsOrCategories(viewBinding)
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                viewBinding.searchView.apply {
                    clearFocus()
                    isFocusable = false
                    isEnabled = false
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * The parameter is the same binding object as the property; both are `viewBinding`.
     */
    private fun requestToFocusChannelsOrCategories(viewBinding: ActivityMainBinding) {
        if (channelListIsEmpty) {
            // A search replaces the filter predicate. When nothing matched, the selected category
            // is re-applied to restore its filter before focus returns to its row in the category
            // list.
            val position = fastCategoryAdapter.getSelectExtension().selections.first()
            onCategorySelect(itemCategoryAdapter.getAdapterItem(position).category)
            viewBinding.categoryList.apply {
                setSelectedPosition(position)
                requestFocus()
            }
        } else {
            viewBinding.channelList.requestFocus()
        }
    }

    private val searchWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Each keystroke re-filters with the full current text, not just the changed part.
            performSearch(s!!)
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * With 0 or 1 characters, the list shows every enabled channel regardless of category. With 2
     * or more, it matches name or city case-insensitively over all channels, enabled or not. For
     * example, "k" shows all enabled channels, and "ki" shows any channel whose name or city
     * contains "ki" or "KI".
     */
    private fun performSearch(query: CharSequence) {
        if (query.length > 1) {
            itemChannelAdapter.itemFilter.filterPredicate = { item: ItemChannel, constraint: CharSequence? ->
                item.channel.name.contains(constraint!!, true)
                        || item.channel.city.contains(constraint, true)
            }
        } else {
            itemChannelAdapter.itemFilter.filterPredicate = { item: ItemChannel, constraint: CharSequence? ->
                item.channel.enable
            }
        }

        // The query becomes the filter constraint, and `itemsFiltered` then updates the empty view
        // for the result.
        itemChannelAdapter.itemFilter.filter(query)
    }

    /**
     * The label starts at today's date. The dialog always opens at the date captured here, because
     * `calendar` is never updated. A picked date changes only the label text.
     */
    private fun setupCalendar() {
        val calendar = Calendar.getInstance()
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        viewBinding.calendar.text = format.format(calendar.time)
        viewBinding.calendar.setOnClickListener {
            DatePickerDialog(
                this,
                { view, y, m, d ->
                    val cal = Calendar.getInstance().apply {
                        set(Calendar.YEAR, y)
                        set(Calendar.MONTH, m)
                        set(Calendar.DAY_OF_MONTH, d)
                    }
                    viewBinding.calendar.text = format.format(cal.time)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }

    /**
     * Builds half-hour labels from near now until midnight. At 14:45 the start is 14:00, giving
     * 14:00, 14:30 … 23:30, and adding 30 minutes then wraps to 00:00 and ends the loop. At 14:30
     * or 14:20 the start is 13:30. At 00:10 the lenient calendar rolls hour -1 back to 23:30 of
     * the previous day, giving one label. From 00:31 to 00:59 the start is 00:00, and the list is
     * empty.
     */
    private fun populateTimeline() {
        val list = arrayListOf<String>()
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        if (minute > 30) {
            calendar[Calendar.MINUTE] = 0
        } else {
            calendar[Calendar.HOUR_OF_DAY] = hour - 1
            calendar[Calendar.MINUTE] = 30
        }
        while (calendar[Calendar.HOUR_OF_DAY] != 0) {
            list.add(
                String.format(
                    "%02d:%02d",
                    calendar[Calendar.HOUR_OF_DAY],
                    calendar[Calendar.MINUTE]
                )
            )
            calendar.add(Calendar.MINUTE, 30)
        }
        viewBinding.timeLine.apply {
            isFocusSearchDisabled = true
            adapter = TimelineAdapter(list)
        }
    }

    /**
     * Creates new adapters on each call and installs them on both RecyclerViews. Any listeners
     * attached to the previous adapters are dropped with them.
     */
    private fun populateData(mediaContent: MediaContent) {
        fastChannelAdapter = FastAdapter()
        itemChannelAdapter = ItemAdapter()
        fastCategoryAdapter = FastAdapter()
        itemCategoryAdapter = ItemAdapter()

        // Computed before the adapters are filled, because both the initial `select` and the first
        // filter below use it.
        categorySelectedPosition = getCategorySelectedPosition()

        itemCategoryAdapter.clear()
        itemCategoryAdapter.set(mediaContent.categories.map {
            ItemCategory(it)
        })
        fastCategoryAdapter.addAdapter(0, itemCategoryAdapter)
        // Single selection that cannot be deselected. `selectWithItemUpdate` rebinds the item, and
        // the listener mirrors the state into the item's own `isSelected`.
        fastCategoryAdapter.getSelectExtension().apply {
            isSelectable = true
            selectWithItemUpdate = true
            multiSelect = false
            allowDeselection = false
            selectionListener = object : ISelectionListener<ItemCategory> {
                override fun onSelectionChanged(item: ItemCategory, selected: Boolean) {
                    item.isSelected = selected
                }
            }
        }
        // Clicking the category that is already current does nothing. Returning true consumes the
        // click.
        fastCategoryAdapter.onClickListener = { _, _, item, _ ->
            if (selectedCategoryItem != item) {
                selectedCategoryItem?.isSelected = false
                selectedCategoryItem = item
                onCategorySelect(item.category)
            }
            true
        }

        viewBinding.categoryList.apply {
            adapter = fastCategoryAdapter
            // Focus on any category hides the empty view and lets the player frame take focus,
            // which `onCreate` forwards to the search view.
            addOnViewFocusedListener(object : OnViewFocusedListener {
                override fun onViewFocused(parent: RecyclerView.ViewHolder, child: View) {
                    viewBinding.emptyView.visibility = View.GONE
                    viewBinding.playerFrame.isFocusable = true
                }
            })
        }
        viewBinding.channelList.apply {
            adapter = fastChannelAdapter
            setFocusOutAllowed(false, false)
            addOnViewFocusedListener(object : OnViewFocusedListener {
                override fun onViewFocused(parent: RecyclerView.ViewHolder, child: View) {
                    // The favorite icon follows the focused channel, not the playing one. The
                    // player frame stops being focusable while the channel list holds focus.
                    val item = itemChannelAdapter.getAdapterItem(parent.bindingAdapterPosition)
                    viewBinding.iconFavorite.setImageDrawable(
                        if (item.channel.isFavorite) {
                            favorite
                        } else {
                            nonFavorite
                        }
                    )
                    viewBinding.playerFrame.isFocusable = false
                }
            })
        }
        // Only selection events are handled: they mark the item and show its name. Deselecting the
        // previous channel is done by hand in the click handler.
        fastChannelAdapter.getSelectExtension().apply {
            isSelectable = true
            selectWithItemUpdate = false
            multiSelect = false
            allowDeselection = false
            selectionListener = object : ISelectionListener<ItemChannel> {
                override fun onSelectionChanged(item: ItemChannel, selected: Boolean) {
                    if (selected) {
                        item.isSelected = true
                        viewBinding.channelName.text = item.channel.name
                    }
                }
            }
        }
        // A new channel cancels pending retries, shows buffering, swaps the selected flag and
        // requests a stream URL. Clicking the current channel again toggles fullscreen instead.
        fastChannelAdapter.onClickListener = { _, _, item, _ ->
            if (selectedChannelItem != item) {
                reconnectHandler.removeCallbacksAndMessages(null)
                viewBinding.playerStatusView.setState(Player.STATE_BUFFERING)
                selectedChannelItem?.isSelected = false
                selectedChannelItem = item
                channelSelected(item.channel)
            } else {
                if (isFullscreen) {
                    closeFullscreen()
                } else {
                    openFullscreen()
                }
            }
            true
        }
        // Toggles the favorite in the database and on the channel object. `tvShowId` must be
        // non-null here. When the Favorites category is showing, its filter is re-applied so a
        // removed channel disappears at once.
        fastChannelAdapter.onLongClickListener = { _, _, item, _ ->
            if (item.channel.isFavorite) {
                DB.instance.favoriteDao().delete(Favorite(item.channel.tvShowId!!))
                item.channel.isFavorite = false
                viewBinding.iconFavorite.setImageDrawable(nonFavorite)

                // Refresh the list when the favorites category is shown
                selectedCategory?.let {
                    if (it.type == FAVORITES) {
                        onCategorySelect(categoryFavorites)
                    }
                }
            } else {
                DB.instance.favoriteDao().insert(Favorite(item.channel.tvShowId!!))
                item.channel.isFavorite = true
                viewBinding.iconFavorite.setImageDrawable(favorite)
            }
            categorySelectedPosition = getCategorySelectedPosition()
            true
        }
        itemChannelAdapter.itemFilter.itemFilterListener = object : ItemFilterListener<ItemChannel> {
            override fun itemsFiltered(constraint: CharSequence?, results: List<ItemChannel>?) {
                with(viewBinding) {
                    // The loading view is visible only until the first filter result after a
                    // rebuild. That first result restores the category row and hides the loader.
                    if (loadingView.visibility == View.VISIBLE) {
                        categoryList.setSelectedPosition(categorySelectedPosition)
                        loadingView.visibility = View.GONE
                    }
                    // `results` is assumed non-null. An empty result shows the empty view, and
                    // focus after a search goes to the category list.
                    channelListIsEmpty = results!!.isEmpty()
                    emptyView.visibility = if (channelListIsEmpty) View.VISIBLE else View.GONE
                    // When the constraint is the Favorites category's id, an empty result shows
                    // the hint for adding favorites instead of "not found".
                    emptyView.text = if (constraint.toString() == categoryFavorites.id) {
                        "Для додавання каналу в обране виберіть необхідний канал та зробить довге натискання кнопкою ОК"
                    } else {
                        "Не знайдено"
                    }
                }
            }

            override fun onReset() {

            }
        }
        itemChannelAdapter.clear()
        itemChannelAdapter.set(mediaContent.channels.map {
            ItemChannel(it)
        })
        fastChannelAdapter.addAdapter(0, itemChannelAdapter)

        // Selects the start category, then applies its filter. The filter's callback finishes the
        // loading state above.
        fastCategoryAdapter.getSelectExtension().select(categorySelectedPosition)
        onCategorySelect(mediaContent.categories[categorySelectedPosition])

        // Previous observers are removed so that each rebuild leaves exactly one EPG observer,
        // bound to the current adapters.
        viewModel.updatedEpg.removeObservers(this)
        viewModel.updatedEpg.observe(this) { epgList ->
            for (epg in epgList) {
                // Each EPG entry rebinds the row whose `tvShowId` matches `channelId`. With a
                // single sub-adapter at index 0, the item adapter position equals the FastAdapter
                // position.
                itemChannelAdapter.adapterItems.find { it.channel.tvShowId == epg.channelId }
                    ?.let {
                        fastChannelAdapter.notifyItemChanged(itemChannelAdapter.getAdapterPosition(it))
                    }
            }
        }
    }

    /**
     * Position 0 is the favorites category and 1 is the all-channels category. With no favorites
     * saved, the start position is 1 so the first screen is not empty.
     */
    private fun getCategorySelectedPosition() = if (DB.instance.favoriteDao().getFavorites().isEmpty()) 1 else 0

    /**
     * Each URL gets a fresh HLS media source. If building or preparing throws, the status view
     * shows idle and the player is emptied.
     */
    private fun playStream(url: String) {
        // A recreated activity is handed the last URL at start, before onResume builds its player.
        if (!::exoPlayer.isInitialized) return
        try {
            val hlsDataSourceFactory =
                DefaultHlsDataSourceFactory(DefaultDataSource.Factory(this))
            val source: MediaSource = HlsMediaSource.Factory(hlsDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(url))
            exoPlayer.setMediaSource(source)
            exoPlayer.prepare()
            exoPlayer.play()
        } catch (e: Exception) {
            viewBinding.playerStatusView.setState(Player.STATE_IDLE)
            stopPlayer()
        }
    }

    /**
     * Playback is stopped only when actually playing. The new URL arrives asynchronously through
     * the `channelStreamUrl` observer, which then calls `playStream`. `channel.type` must be
     * non-null.
     */
    fun channelSelected(channel: Channel) {
        if (!exoPlayer.isReleased && exoPlayer.isPlaying) {
            stopPlayer()
        }
        viewModel.getChannelStreamUrl(channel)
        viewBinding.playerStatusView.setMediaType(channel.type!!)
    }

    override fun onResume() {
        super.onResume()

        // A new player is built on every resume, because `onPause` released the previous one.
        initPlayer()

        reconnectHandler = Handler(Looper.getMainLooper())
        // Each run first removes its own queued copies, so at most one is ever pending. It then
        // re-requests the selected channel, if any, and reposts itself after 2000 ms. It stops
        // only on `removeCallbacksAndMessages`: a new channel click, `STATE_READY`, or `onPause`.
        tryToReconnect = object : Runnable {
            override fun run() {
                reconnectHandler.removeCallbacks(this)
                selectedChannelItem?.let {
                    channelSelected(it.channel)
                }
                reconnectHandler.postDelayed(this, 2000)
            }
        }

        // Asks the view model for its configuration on every resume.
        viewModel.getConfig()
    }

    override fun onPause() {
        // The retry loop is stopped before the player is released, so no queued run calls
        // `channelSelected` on a released player.
        reconnectHandler.removeCallbacksAndMessages(null)

        // Clearing the selections makes the first clicks after resume count as new, and lets
        // `onCategorySelect` scroll the list back to the top.
        selectedChannelItem = null
        viewBinding.playerStatusView.setState(Player.STATE_ENDED)

        selectedCategory = null
        selectedCategoryItem = null

        releasePlayer()
        super.onPause()
    }

    private fun releasePlayer() {
        stopPlayer()
        exoPlayer.release()
    }

    private fun stopPlayer() {
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
    }

    /**
     * Stream and IO errors only start the retry loop. Connection failures also report
     * `NETWORK_ISSUE` so the snackbar appears. Any other error shows a toast and does not retry.
     */
    override fun onPlayerError(error: PlaybackException) {
        when (error.errorCode) {
            PlaybackException.ERROR_CODE_UNSPECIFIED,
            PlaybackException.ERROR_CODE_DECODING_FAILED,
            PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW,
            PlaybackException.ERROR_CODE_TIMEOUT,
            PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
            PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE,
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> {
                reconnectHandler.post(tryToReconnect)
                viewBinding.playerStatusView.setState(Player.STATE_IDLE)
            }

            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> {
                viewModel.apiState.postValue(ApiRequestState.NETWORK_ISSUE)
                reconnectHandler.post(tryToReconnect)
                viewBinding.playerStatusView.setState(Player.STATE_IDLE)
            }

            else -> {
                Toast.makeText(this, "Виникла помилка", Toast.LENGTH_LONG).show()
                viewBinding.playerStatusView.setState(Player.STATE_IDLE)
            }
        }
    }

    /**
     * Only `STATE_READY` is handled: the stream is playing, so the snackbar and any pending
     * retries are cleared.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            noConnectionBar.dismiss()
            reconnectHandler.removeCallbacksAndMessages(null)
            viewBinding.playerStatusView.setState(playbackState)
        }
    }

    private var isFullscreen = false

    /**
     * `MATCH_PARENT` plus an elevation of 12 makes the frame cover the screen and draw above its
     * siblings.
     */
    fun openFullscreen() {
        val playerFrameLayoutParams =
            viewBinding.playerFrame.layoutParams as ConstraintLayout.LayoutParams
        playerFrameLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        playerFrameLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        viewBinding.playerFrame.elevation = 12f
        viewBinding.playerFrame.layoutParams = playerFrameLayoutParams
        isFullscreen = true
    }

    private fun closeFullscreen() {
        val playerFrameLayoutParams =
            viewBinding.playerFrame.layoutParams as ConstraintLayout.LayoutParams
        // A size of 0 is `MATCH_CONSTRAINT` in ConstraintLayout, so the layout's constraints size
        // the frame again.
        playerFrameLayoutParams.width = 0
        playerFrameLayoutParams.height = 0
        viewBinding.playerFrame.elevation = 0f
        viewBinding.playerFrame.layoutParams = playerFrameLayoutParams
        isFullscreen = false
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Back first leaves fullscreen, and is ignored while the search view has focus. Otherwise,
        // a press at t followed by one at t+1000 ms exits. A second press at t+2000 ms only shows
        // the toast again and restarts the window.
        if (isFullscreen) {
            closeFullscreen()
        } else if (!viewBinding.searchView.hasFocus()) {
            if (backPressed + 1500 > System.currentTimeMillis()) {
                exitToast.cancel()
                super.onBackPressed()
            } else {
                exitToast.show()
                backPressed = System.currentTimeMillis()
            }
        }
    }

    private fun onCategorySelect(category: Category) {
        // A type matching none of the three branches keeps the previous predicate.
        when (category.type) {
            // Channels of a regular category
            CATEGORY -> {
                itemChannelAdapter.itemFilter.filterPredicate =
                    { item: ItemChannel, constraint: CharSequence? ->
                        item.channel.categoryId.contains(constraint)
                    }
            }
            // Favorite channels
            FAVORITES -> {
                itemChannelAdapter.itemFilter.filterPredicate =
                    { item: ItemChannel, constraint: CharSequence? ->
                        item.channel.isFavorite
                    }
            }
            // All enabled channels
            ALL -> {
                itemChannelAdapter.itemFilter.filterPredicate =
                    { item: ItemChannel, constraint: CharSequence? ->
                        item.channel.enable
                    }
            }
        }
        // For FAVORITES and ALL the predicate ignores the constraint, so category.id only matters
        // for CATEGORY.
        itemChannelAdapter.filter(category.id)
        // The channel list jumps to the top only when the category changes. Re-filtering the same
        // category, as after a favorite removal, keeps the position.
        if (selectedCategory != category) {
            viewBinding.channelList.setSelectedPosition(0)
            viewBinding.channelList.smoothScrollToPosition(0)
        }
        selectedCategory = category
    }
}
