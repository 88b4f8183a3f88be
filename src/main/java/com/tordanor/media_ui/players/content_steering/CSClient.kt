/*
 * Polls a content steering server on a background thread and picks, for HLS content, the
 * highest-priority pathway that is not marked broken. ContentSteeringClientThread requests the
 * server URL, appending the selected pathway and throughput once both are known. It parses the
 * JSON reply for TTL, RELOAD-URI and PATHWAY-PRIORITY, then sleeps TTL seconds before the next
 * request. When the priority list or the chosen pathway differs from the previous cycle, the
 * shared selectedPathwayId is updated and a selection refresh is launched on the main dispatcher.
 * setCSTrackItemBroken makes a pathway be skipped for a while, and reset stops the thread and
 * clears per-session state.
 */
package com.tordanor.media_ui.players.content_steering

import androidx.media3.common.C
import com.google.common.base.Charsets
import com.google.common.io.ByteStreams
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.media_ui.players.content_steering.media_source.hls.DefaultHlsPlaylistTracker
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3DrmDownloadListener
import com.tordanor.media_ui.players.exo_media3.refreshSelection
import java.io.BufferedInputStream
import java.net.URI
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CSClient {

    /**
     * Its outer object supplies the coroutine scope and the refreshSelection call used when the
     * pathway changes.
     */
    var playerRefreshSelection: ExoPlayerMedia3DrmDownloadListener? = null

    /**
     * Must be assigned before the thread finishes its first cycle; it is cleared after the first
     * response and TTL wait complete.
     */
    lateinit var mQueryBeforeStart: AtomicBoolean

    /**
     * Source of the tracks filtered by pathway in getTrackForSelection; while null, no pathway can
     * be selected.
     */
    var trackItems: DefaultHlsPlaylistTracker? = null

    /**
     * Query parameter names used for the pathway and throughput values appended to each steering
     * request.
     */
    var pathWayParamCaption: String = ""
    var throughputParamCaption: String = ""
    /**
     * Only C.TYPE_HLS enables pathway selection; any other value just stores the received list.
     */
    @Volatile
    var contentType: Int? = null
    /**
     * Priority list from the previous response, compared element by element to detect a change;
     * null means no response yet.
     */
    @Volatile
    var mPathwayIdPriorityList: MutableList<String>? = null
    @Volatile
    var mDefaultPathwayIdList: ArrayList<String>? = null
    /**
     * Last TTL in seconds from the server; also sets how long a broken pathway is skipped and the
     * retry delay after a failure.
     */
    @Volatile
    var ttl: Int? = null

    /**
     * Request loop for one steering session; urlParams is the steering server URL the first
     * request goes to.
     */
    inner class ContentSteeringClientThread(urlParams: String) : Thread() {

        private val gson = Gson()
        /**
         * Current request target without the appended parameters; RELOAD-URI replaces it after
         * each response.
         */
        var url: String
        @Volatile
        var threadRunning: Boolean

        init {
            threadRunning = true
            url = urlParams
        }

        override fun run() {
            while (true) {
                try {
                    if (this.isInterrupted) {
                        return
                    }

                    if (!threadRunning) {
                        return
                    }

                    // After the first request, wait until pathway and throughput are known
                    if (!firstCallToSteeringServer && (selectedPathwayId?.length ?: 0 <= 0 || throughput.length <= 0)) {
                        continue
                    }

                    val pathwayId = selectedPathwayId ?: ""
                    val throughput = CSClient.throughput ?: ""

                    val now: Long = System.currentTimeMillis()

                    if (brokenPathwayIds.isNotEmpty()) {
                        // Drops marks whose expiry is at or before now, so expired pathways become
                        // selectable again.
                        brokenPathwayIds = brokenPathwayIds.filter { it.value > now }.toMutableMap()
                    }

                    SPlog.d("CS", "Content Steering Params: Pathway $pathwayId Throughput $throughput")

                    var urlParameters = ""
                    // Parameters are sent only when both values exist; the separator is '&' if the
                    // url already has a '?', so a query "x=1" becomes "x=1&P=A&T=500" for captions
                    // P and T.
                    if (pathwayId.isNotEmpty() && throughput.isNotEmpty()) {
                        urlParameters += "${if (url.contains('?')) "&" else "?"}${URLEncoder.encode(pathWayParamCaption, Charsets.UTF_8.name())}=${
                            URLEncoder.encode(pathwayId, Charsets.UTF_8.name())
                        }&${URLEncoder.encode(throughputParamCaption, Charsets.UTF_8.name())}=" +
                                URLEncoder.encode(throughput, Charsets.UTF_8.name())
                    }
                    val requestUrl = url + urlParameters
                    SPlog.d("CS", " Run Content Steering request: $requestUrl ")

                    // A network failure here skips the rest of the cycle and falls into the
                    // generic catch, leaving firstCallToSteeringServer true.
                    var inputStream = BufferedInputStream(
                        URL(requestUrl).openStream()
                    )
                    // Rebuilds the url, cutting its decoded query at any "?" followed by the
                    // pathway caption; a url without a query keeps none.
                    url = getUrlWithoutParameters(url)
                    // Cleared only after the stream opened, so failed first requests are retried
                    // without waiting for pathway and throughput.
                    firstCallToSteeringServer = false
                    val bytes: ByteArray = inputStream.use { ByteStreams.toByteArray(it) }
                    val result = String(bytes, Charsets.ISO_8859_1)

                    val parsedObject: JsonObject = gson.fromJson(result, JsonObject::class.java)

                    SPlog.d("CS", "Content Steering Response: Version: ${parsedObject.getAsJsonPrimitive("VERSION")}")
                    SPlog.d("CS", "Content Steering Response: TTL: ${parsedObject.getAsJsonPrimitive("TTL")}")
                    SPlog.d("CS", "Content Steering Response: reload-uri ${parsedObject.getAsJsonPrimitive("RELOAD-URI")}")
                    SPlog.d("CS", "Content Steering Response: PathWays ${parsedObject.getAsJsonArray("PATHWAY-PRIORITY")}")

                    // PATHWAY-PRIORITY is optional and becomes an empty list when absent.
                    val pathwaysPriorityList = parsedObject.getAsJsonArray("PATHWAY-PRIORITY")?.map { it.asJsonPrimitive.asString }?.toList()

                    // VERSION, TTL and RELOAD-URI are required: a missing member gives a null
                    // primitive, and the exception sends the loop to the retry delay.
                    val version = parsedObject.getAsJsonPrimitive("VERSION").asInt
                    val ttl = parsedObject.getAsJsonPrimitive("TTL").asInt
                    val reloadUrl = parsedObject.getAsJsonPrimitive("RELOAD-URI").asString

                    var list = pathwaysPriorityList ?: emptyList()

                    this@CSClient.ttl = ttl
                    // Resolved against the full request URL, so a relative "next?s=1" after a
                    // request to /a/steer?P=A gives /a/next?s=1.
                    reloadUrl?.let { url = URL(URL(requestUrl), it).toString() }
                    SPlog.d("CS", "csJson list: ${list.size}")
                    list.forEach {
                        SPlog.d("CS", "csJson ServiceLocationPriority: $it")
                    }
                    SPlog.d("CS", "----------------------------------------------------")
                    val priorityList = list.toMutableList()

                    // The list counts as unchanged only when the cached list has the same size and
                    // equal elements in order: cached [A,B] versus [A,B] is unchanged, versus
                    // [B,A] it breaks at index 0 and is changed.
                    var changed = true
                    val cachedSize = mPathwayIdPriorityList?.size
                    val parsedListSize: Int? = priorityList.size
                    if (cachedSize != null && parsedListSize != null && cachedSize == parsedListSize) {
                        var lastIndex = 0
                        for (index in 0 until cachedSize) {
                            if (priorityList[index] != mPathwayIdPriorityList?.get(index)) {
                                break
                            }
                            lastIndex = index + 1
                        }
                        if (lastIndex >= cachedSize) {
                            changed = false
                        }
                    }
                    var newPathwayId: String? = null
                    if (contentType == C.TYPE_HLS) {
                        val selectedList = getTrackForSelection(priorityList)

                        // Null when no track belongs to the chosen pathway or no tracks are
                        // available; otherwise it equals the chosen pathway id.
                        newPathwayId = selectedList?.firstOrNull()?.pathWayId
                        if (!changed) {
                            // An identical list can still lead to a different pathway when a
                            // broken mark was set or expired.
                            changed = newPathwayId != selectedPathwayId;
                        }

                        SPlog.d("CS", "old $selectedPathwayId new $newPathwayId changed $changed ")

                        if (changed && newPathwayId != null) {
                            SPlog.d("CS", "refreshSelection $newPathwayId ")
                            // The shared id is updated before the refresh is queued on the main
                            // dispatcher.
                            selectedPathwayId = newPathwayId;
                            playerRefreshSelection?.outer?.let {
                                it.scope.launch(Dispatchers.Main) {
                                    it.refreshSelection()
                                }
                            }
                        }

                        brokenPathwayIds.forEach {
                            SPlog.d("CS", "broken url is ${it.key}")
                        }
                    } else {
                        SPlog.d("CS", "serviceLocationsList null ")
                    }

                    // The previous list object is emptied and replaced by a fresh copy of the new
                    // list.
                    mPathwayIdPriorityList?.clear()
                    mPathwayIdPriorityList = list.toMutableList()

                    SPlog.d("CS", "Thread sleeping for: ${ttl} sec ")
                    // TTL is in seconds: 300 gives a 300000 ms sleep; an interrupt during it ends
                    // the loop.
                    sleep((ttl * 1000).toLong())
                    SPlog.d("CS", "Thread continue after: ${ttl}")

                    if (mQueryBeforeStart.get()) {
                        SPlog.d("CS", "Setting query before start to false.")
                        mQueryBeforeStart.set(false)
                    }
                } catch (e: InterruptedException) {
                    break
                } catch (e: java.lang.Exception) {
                    try {
                        e.printStackTrace()
                        sleep(((ttl ?: 100) * 1000).toLong())
                    } catch (e: InterruptedException) {
                        break
                    }
                }
            }
            // Runs once the loop ends, whether by interrupt, a cleared flag or an interrupted
            // sleep.
            interrupt()
            threadRunning = false
        }

        fun getUrlWithoutParameters(urlParams: String): String {
            val uri = URI(urlParams)
            val query = uri.query?.substringBefore("?${pathWayParamCaption}")
            return URI(
                uri.scheme,
                uri.authority,
                uri.path, query, uri.fragment
            ).toString()
        }
    }

    companion object {
        @Volatile
        var selectedPathwayId: String? = ""
        /**
         * Pathway id mapped to the epoch millisecond until which it is skipped.
         */
        var brokenPathwayIds: MutableMap<String, Long> = HashMap()
        @Volatile
        var throughput: String = ""
        var steeringThread: ContentSteeringClientThread? = null
        @Volatile
        var firstCallToSteeringServer = true
        var instance: CSClient? = null
    }

    // Chooses the first pathway that is not marked broken (or whose mark has expired)
    // and returns the tracks belonging to it
    private fun getTrackForSelection(serviceLocationsList: List<String>): List<CSTrackDTO>? {
        // If every listed pathway is still broken, the first one stays chosen: with [A,B] and only
        // A broken B is chosen, with both broken A is. A mark equal to the current time still
        // counts as broken.
        val tracks = trackItems?.getTracks()
        SPlog.d("CS", " getTrackForSelection tracks ${tracks?.size}")

        var chosenPathwayId: String? = null
        if (serviceLocationsList.isNotEmpty()) {
            chosenPathwayId = serviceLocationsList[0]
            SPlog.d("CS", "serviceLocationsList size ${serviceLocationsList.size}")
            for (pathwayId in serviceLocationsList) {
                if (brokenPathwayIds.containsKey(pathwayId)) {
                    val brokenUrl = brokenPathwayIds[pathwayId]
                    SPlog.d("CS", "brokenUrl time $brokenUrl System.currentTimeMillis() ${System.currentTimeMillis()}")
                    if (brokenUrl != null && brokenUrl >= System.currentTimeMillis()) {
                        continue
                    }
                }
                chosenPathwayId = pathwayId
                break
            }
        }

        SPlog.d("CS", "choosed pathwayId $chosenPathwayId ")
        val selected = if (chosenPathwayId == null || tracks == null) {
            null
        } else {
            tracks.filter { it.pathWayId == chosenPathwayId }
        }

        selected?.forEach {
            SPlog.d("CS", " getTrackForSelection selected ${it.pathWayId}")
        }
        // Null when the list is empty or no tracks are available; an empty list when no track has
        // the chosen pathway.
        return selected
    }

    fun setCSTrackItemBroken(pathwayId: String) {
        // Expiry is now plus TTL plus 30 seconds: TTL 20 gives now + 50000 ms, and no TTL yet uses
        // 10 s for now + 40000 ms; marking again overwrites the old expiry.
        brokenPathwayIds.put(pathwayId, System.currentTimeMillis()+(ttl?:10)*1000+30000)
        brokenPathwayIds.forEach{
            SPlog.d("CS", "urlsIsBroken ${it.value} key ${it.key}")
        }
    }

    /**
     * Both the flag and the interrupt are used so the loop stops whether it is checking state or
     * sleeping. The selected pathway, throughput and broken marks are kept, while the next thread
     * sends its first request unconditionally.
     */
    fun reset() {
        instance = null
        steeringThread?.threadRunning = false
        steeringThread?.interrupt()

        SPlog.d("CS","thread Reset DCSMClient. $steeringThread ")
        steeringThread = null
        mPathwayIdPriorityList = null
        firstCallToSteeringServer = true
    }

}
