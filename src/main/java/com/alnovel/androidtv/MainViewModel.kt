/*
 * Loads the channel catalogue and the programme guide (EPG) in parallel, publishes them through
 * LiveData, resolves per-channel stream URLs and keeps EPG entries current on a timer. getConfig
 * fills the shared contentModel with categories, channels, favourite flags and current EPG, then
 * starts scheduleEpgUpdate, which re-arms itself after each run and changes the same channel
 * objects. getChannelStreamUrl fetches a token, turns it into a hash through ApiConst and posts
 * the resolved URL. An exception thrown in these coroutines reaches the handler and is reported as
 * a network or API state, and onCleared cancels the Timer.
 */
package com.alnovel.androidtv

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alnovel.androidtv.api.ApiConst
import com.alnovel.androidtv.api.ApiRequestState
import com.alnovel.androidtv.api.Channel
import com.alnovel.androidtv.api.Config
import com.alnovel.androidtv.api.EPG
import com.alnovel.androidtv.api.EpgService
import com.alnovel.androidtv.api.MediaContent
import com.alnovel.androidtv.api.NetworkService
import com.alnovel.androidtv.api.categoryAll
import com.alnovel.androidtv.api.categoryFavorites
import com.alnovel.androidtv.data.DB
import com.alnovel.androidtv.data.Favorite

import java.net.UnknownHostException
import java.util.Timer
import java.util.TimerTask

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import retrofit2.Response

class MainViewModel : ViewModel(), CoroutineScope {

    /**
     * Shared mutable model written from IO-thread coroutines; the same instance is posted to
     * mediaContent, so observers later see the timer's changes to each channel's epg.
     */
    internal var contentModel: MediaContent = MediaContent()

    val mediaContent = MutableLiveData<MediaContent>()
    val channelStreamUrl = MutableLiveData<String>()
    val apiState = MutableLiveData<ApiRequestState>()
    val updatedEpg = MutableLiveData<ArrayList<EPG>>()
    /**
     * Read at each launch, after construction, so the handler declared below it is already set: IO
     * dispatcher plus the error mapping.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + coroutineExceptionHandler
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        when (exception) {
            is UnknownHostException -> apiState.postValue(ApiRequestState.NETWORK_ISSUE)
            else -> apiState.postValue(ApiRequestState.API_ISSUE)
        }
    }
    private var streamRequestJob: Job? = null
    private val scheduler = Timer()

    fun getConfig() {
        viewModelScope.launch(coroutineContext) {
            // Both requests run at once; if either throws, the parent launch fails and the handler
            // posts an error state.
            val configDeferred: Deferred<Response<Config>> = async { NetworkService.getInstance().getConfig() }
            val epgDeferred: Deferred<Response<ArrayList<EPG>>> = async {
                EpgService.getInstance().getEPG()
            }
            val configResponse = configDeferred.await()
            val epgResponse = epgDeferred.await()
            if (configResponse.isSuccessful) {
                with(configResponse.body()!!) {
                    // Favorites goes to index 0 and All to index 1, so the categories from the
                    // config move down by two.
                    categories.add(0, categoryFavorites)
                    categories.add(1, categoryAll)
                    contentModel.categories = categories
                    // When publishMode contains this marker, only channels with pMode set are
                    // kept.
                    if (publishMode.contains("app_id_256")) {
                        contentModel.channels = channels.filter { it.pMode }.toCollection(ArrayList())
                    } else {
                        contentModel.channels = channels
                    }
                    // A channel is marked favourite when a Favorite built from its tvShowId is in
                    // the stored list; a null tvShowId throws and ends as API_ISSUE.
                    val favorites = DB.instance.favoriteDao().getFavorites()
                    contentModel.channels.filter {
                        Favorite(it.tvShowId!!) in favorites
                    }.forEach {
                        it.isFavorite = true
                    }
                }
                if (epgResponse.isSuccessful) {
                    // Only channels whose type contains "video", in any case, get EPG: the first
                    // entry with a non-empty current programme and the same channel id, after
                    // calcStartTime.
                    contentModel.channels.filter {
                        it.type!!.contains("video", true)
                    }.forEach {
                        epgResponse.body()
                            ?.filter { epg -> epg.currentProgram.isNotEmpty() }
                            ?.find { epg -> epg.channelId == it.tvShowId }
                            ?.let { epg ->
                                epg.calcStartTime()
                                it.epg = epg
                            }
                    }
                    // The refresh cycle starts only when the EPG request succeeded.
                    scheduleEpgUpdate(contentModel.channels.filter { it.epg != null }.map { it.epg!! })
                }
                // postValue, not setValue, because this runs on an IO thread.
                mediaContent.postValue(contentModel)
                apiState.postValue(ApiRequestState.OK)
            } else {
                apiState.postValue(ApiRequestState.API_ISSUE)
            }
        }
    }

    fun getChannelStreamUrl(channel: Channel) {
        // Cancelling the earlier job keeps a slower request for another channel from posting its
        // URL after this one.
        streamRequestJob?.cancel()
        streamRequestJob = viewModelScope.launch(coroutineContext) {
            val tokenResponse = NetworkService.getInstance().getToken("API_TOKEN_PLACEHOLDER")
            if (tokenResponse.isSuccessful) {
                val hash = ApiConst.getHash(tokenResponse.body()!!)
                // The hash is appended with "&", so a path such as "live?id=7" becomes
                // "live?id=7&api=<hash>".
                val channelUrlResponse = NetworkService.getInstance().getChannelUrl(if (channel.isHashRequired) {
                    "${channel.path!!}&api=$hash"
                } else {
                    channel.path!!
                })
                if (channelUrlResponse.isSuccessful) {
                    apiState.postValue(ApiRequestState.OK)
                    channelStreamUrl.postValue(channelUrlResponse.body()!!)
                } else {
                    apiState.postValue(ApiRequestState.API_ISSUE)
                }
            } else {
                apiState.postValue(ApiRequestState.API_ISSUE)
            }
        }
    }

    internal fun scheduleEpgUpdate(epgList: List<EPG>) {
        // Refresh one minute after the earliest upcoming programme starts
        val minNextStart = epgList.minByOrNull { it.nextStart }?.nextStart ?: System.currentTimeMillis() + 60000
        // Example: the earliest next programme starts 30 s from now, so the delay is 90 s. An
        // empty list gives about 120 s. A start more than a minute in the past gives a delay of
        // zero or less, and nothing is scheduled.
        val epgDelay = minNextStart - System.currentTimeMillis() + 60000
        if (epgDelay > 0) {
            val task = object : TimerTask() {
                override fun run() {
                    // TimerTask.run is on the Timer thread, so the work is moved into
                    // viewModelScope on the IO dispatcher.
                    viewModelScope.launch(coroutineContext) {
                        val epgResponse = EpgService.getInstance().getEPG()
                        if (epgResponse.isSuccessful) {
                            epgResponse.body()?.let { refreshedEpg ->
                                val epgToUpdate = arrayListOf<EPG>()
                                // Only channels already in epgList whose next start moved later
                                // are taken; channels not in the old list are ignored.
                                refreshedEpg.filter { newEpg ->
                                    val oldEpg = epgList.find { it.channelId == newEpg.channelId }
                                    oldEpg != null && oldEpg.nextStart < newEpg.nextStart
                                }.forEach {
                                    it.calcStartTime()
                                    epgToUpdate.add(it)
                                    contentModel.channels.find { channel ->
                                        channel.tvShowId == it.channelId
                                    }?.epg = it
                                }
                                // Posts only the changed entries, which may be an empty list.
                                updatedEpg.postValue(epgToUpdate)
                                // If the earliest entry did not advance, the timer fired at or
                                // after its start plus one minute, so the new delay is zero or
                                // below and the cycle stops.
                                scheduleEpgUpdate(contentModel.channels.filter { it.epg != null }.map { it.epg!! })
                            }
                        } else {
                            // On a failed refresh, EPG whose next programme has already started is
                            // dropped and its rows are rebound; the next refresh is scheduled
                            // against the EPG that is left.
                            val epgToDrop = arrayListOf<EPG>()
                            contentModel.channels.filter {
                                it.type!!.contains("video", true)
                            }.forEach {
                                with(it.epg) {
                                    if (this != null && nextStart <= System.currentTimeMillis()) {
                                        epgToDrop.add(this)
                                        it.epg = null
                                    }
                                }
                            }
                            updatedEpg.postValue(epgToDrop)
                            scheduleEpgUpdate(contentModel.channels.filter { it.epg != null }.map { it.epg!! })
                        }
                    }
                }
            }
            // A one-shot task; each run schedules the next one itself.
            scheduler.schedule(task, epgDelay)
        }
    }

    override fun onCleared() {
        scheduler.cancel()
    }
}
