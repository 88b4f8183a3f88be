package com.npaw.analytics.product

import com.npaw.analytics.app.AppUtils
import com.npaw.analytics.session.Session
import com.npaw.analytics.utils.Log.analytics
import com.npaw.analytics.video.VideoAdapter
import com.npaw.analytics.video.VideoAdapterLifecycleListener
import com.npaw.analytics.video.WillSendRequestListener
import com.npaw.core.options.AnalyticsOptions
import com.npaw.core.params.CoreParams
import com.npaw.shared.extensions.Log
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Product Analytics instance.
 *
 * This class is responsible for handling all Product Analytics related events.
 *
 * Call the destroy method on this class once it is no longer needed.
 */
class ProductAnalytics internal constructor(
    private val session: Session,
    private val analyticsOptions: AnalyticsOptions,
    private val coreParams: CoreParams,
    private val addVideoAdapterLifecycleListener: (lifecycleListener: VideoAdapterLifecycleListener) -> Unit,
    private val removeVideoAdapterLifecycleListener: (lifecycleListener: VideoAdapterLifecycleListener) -> Unit
) {


    /**
     * Identifier used by the player tracking calls when the caller names no adapter. Only an
     * adapter registered under exactly this identifier can receive those events.
     */
    private val VIDEOADAPTER_DEFAULT_IDENTIFIER = "default"

    /**
     * Enum of the event types supported.
     */
    enum class EventTypes(val value: String) {
        /**
         * Each value is sent as the "eventType" dimension of every event of that type.
         * buildDimensions writes it after the caller's dimensions, so a caller can never override
         * it.
         */
        userProfile("User Profile"),
        user("User"),
        navigation("Navigation"),
        attribution("Attribution"),
        section("Section"),
        contentPlayback("Content Playback"),
        search("Search"),
        externalApplication("External Application"),
        engagement("Engagement"),
        interaction("Interaction"),
        custom("Custom Event")
    }

    /**
     * Player event stored until its video adapter has started.
     */
    class PendingVideoEvent(
        val eventName: String,
        val contentId: String?,
        val dimensions: MutableMap<String, String>?,
        val metrics: MutableMap<String, Double>
    )

    /**
     * This variable is storing the keys on which we are creating a 'top' dimension.
     */
    private val topDimensionsProductAnalyticsList: Array<String> = arrayOf(
            "contentid",
            "contentId",
            "contentID",
            "utmSource",
            "utmMedium",
            "utmCampaign",
            "utmTerm",
            "utmContent",
            "profileId",
            "profile_id",
            "username"
    )

    /**
     * Keyed by adapter identifier. A later adapter with the same identifier replaces the earlier
     * entry. Only adapters created after initialize() are ever stored here.
     */
    private val adapters: ConcurrentHashMap<String, VideoAdapter> = ConcurrentHashMap()
    /**
     * Both timer fields are read and written only while holding timerLock, so cancelling and
     * rescheduling never see half-replaced state.
     */
    private var contentHighlightTimeout: TimerTask? = null
    private var contentHighlightTimer: Timer? = null

    /**
     * This flag is the only gate checked by checkState. Nothing in this class sets it back to
     * false.
     */
    @Volatile
    private var initialized: Boolean = false

    @Volatile
    private var isDestroyed: Boolean = false

    @Volatile
    private var isDestroying: Boolean = false

    @Volatile
    private var productAnalyticsSettings: ProductAnalyticsSettings = ProductAnalyticsSettings()

    @Volatile
    private var screenName: String = ""

    @Volatile
    private var searchQuery: String = ""

    /**
     * Guards contentHighlightTimeout and contentHighlightTimer together.
     */
    private val timerLock = Any()

    /**
     * Player events queued per adapter identifier while that adapter has not started. They are
     * replayed in insertion order on the next player event after start. If the adapter is removed
     * first, they are dropped without being sent.
     */
    private val pendingVideoEvents: ConcurrentHashMap<String, CopyOnWriteArrayList<PendingVideoEvent>> = ConcurrentHashMap()

    /**
     * Registered in init and removed only by destroy(). Adapters created and removed by the host
     * are mirrored into the adapters map through this listener.
     */
    private val videoAdapterLifecycleListener = object: VideoAdapterLifecycleListener() {
        override fun onVideoAdapterCreated(videoAdapter: VideoAdapter) {
            adapterAfterSet(videoAdapter)
        }

        override fun onVideoAdapterPreDestroyed(videoAdapter: VideoAdapter) {
            adapterBeforeRemove(videoAdapter.identifier)
        }
    }

    /**
     * When an adapter is about to send its "start" request, a "Content Play start" interaction is
     * tracked for it through the same queue-or-fire path as other player events.
     */
    private val videoRequestListener: WillSendRequestListener = object : WillSendRequestListener {
        override fun willSendRequest(serviceName: String, videoAdapter: VideoAdapter, params: MutableMap<String, String>) {
            if (serviceName == "start") {
                adapterTrackStart(videoAdapter.identifier)
            }
        }
    }

    init {
        addVideoAdapterLifecycleListener(videoAdapterLifecycleListener)
    }

    /**
     * Attach a new adapter to the instance.
     *
     *  @param adapter The VideoAdapter.
     */
    internal fun adapterAfterSet(adapter: VideoAdapter) {
        // Adapters created before initialize() are ignored here and are not picked up later.
        // Player events for them log a warning and are dropped.
        if (initialized) {
            adapters[adapter.identifier] = adapter
            adapter.addOnWillSendRequestListener(videoRequestListener)
        }
    }

    /**
     * Remove the VideoAdapter from the Product Analytics instance if it is stored, along with its
     * pending events.
     *
     * @param videoAdapterIdentifier The VideoAdapter identifier to be removed.
     */
    internal fun adapterBeforeRemove(videoAdapterIdentifier: String) {
        // The lookup must happen before the removal, otherwise the request listener could no
        // longer be detached from the adapter.
        adapters[videoAdapterIdentifier]?.removeOnWillSendRequestListener(videoRequestListener)
        adapters.remove(videoAdapterIdentifier)
        // Queued events for this adapter are discarded, not sent.
        pendingVideoEvents.remove(videoAdapterIdentifier)
    }

    /**
     * Tracks the "start" player interaction for the given video adapter.
     *
     * @param videoAdapterIdentifier String storing the identifier of the video adapter, used to
     * get the correct adapter.
     */
    internal fun adapterTrackStart(videoAdapterIdentifier: String) {
        if (initialized) {
            trackPlayerInteraction("start", mutableMapOf<String, String>(), mutableMapOf<String, Double>(), videoAdapterIdentifier)
        }
    }

    /**
     * Track the content in focus end.
     *
     */
    fun contentFocusOut() {
        cancelContentHighlightTimer()
    }

    /**
     * Tears down the Product Analytics instance.
     *
     * Ends the session, detaches every video adapter and removes the lifecycle listener.
     */
    fun destroy() {
        // A second call, or a call made while a destroy is already in progress, does nothing.
        if (isDestroying || isDestroyed) return
        isDestroying = true

        Log.analytics.warn("ProductAnalytics instance destroyed through destroy()")

        // Cancelled first so a scheduled content highlight cannot fire while, or after, the
        // session is ending.
        cancelContentHighlightTimer()
        endSession()

        // Iterates over a snapshot of the keys, because adapterBeforeRemove removes entries from
        // the map being walked.
        for (adapter in adapters.keys.toList()) {
            adapterBeforeRemove(adapter)
        }

        // Clears queues whose adapter was never stored in the adapters map, since
        // adapterBeforeRemove only reaches stored identifiers.
        pendingVideoEvents.clear()

        removeVideoAdapterLifecycleListener(videoAdapterLifecycleListener)
        isDestroyed = true
    }

    /**
     * Ends a Product Analytics session.
     */
    fun endSession() {
        if (!checkState("end session")) return

        session.stop()
    }

    /**
     * Initialize the Product Analytics instance.
     *
     * @param screenName The name of the current screen.
     * @param productAnalyticsSettings Settings object used to configure the Product Analytics instance.
     */
    fun initialize(screenName: String, productAnalyticsSettings: ProductAnalyticsSettings) {
        // The settings must be stored before setAnonymousUserOptions runs, because it reads
        // manageAnonymousUsers from them.
        this.screenName = screenName
        this.productAnalyticsSettings = productAnalyticsSettings

        // If validate() throws, initialized is never set, and every tracking call keeps being
        // rejected by checkState.
        this.productAnalyticsSettings.validate()
        // Must be set before newSession(), which would otherwise fail checkState and never start
        // the session.
        initialized = true

        // A user id from the options, or else a username, makes the user authenticated. Blank
        // values or "unregistered user" (any case, surrounding spaces ignored) make the user
        // anonymous.
        val userId = getUserId()

        if (userId == null) {
            setAnonymousUserOptions()
        } else {
            setAuthenticatedUserOptions(userId, getProfileId())
        }

        newSession()
    }

    /**
     * Is the Product Analytics instance destroyed?
     *
     * @return True if the Product Analytics instance is destroyed.
     */
    fun isDestroyed(): Boolean {
        return isDestroyed
    }

    /**
     * Is the Product Analytics instance being destroyed?
     *
     * @return True if the Product Analytics instance is being destroyed.
     */
    fun isDestroying(): Boolean {
        return isDestroying
    }

    /**
     * Creates a new session in the Product Analytics instance.
     *
     * Calling this function is helpful when you want to change the profile,
     * log in/log out, and begin a new session.
     */
    fun newSession() {
        if (!checkState("start a new session")) return

        // Stopping first makes this a restart. Events fired after it belong to a fresh session
        // that carries the user options set just before.
        session.stop()
        session.start()
    }

    /**
     * Track the content that is currently in focus for a specified amount of time.
     *
     * @param section Name of the section containing the selected tile.
     * @param sectionOrder The position number of the section containing the selected tile.
     * @param column The column number of the tile.
     * @param row The row number of the tile.
     * @param contentID The content ID of the selected Media Asset.
     * @param dimensions Optional, HashMap with the dimension params.
     * @param metrics Optional, HashMap with the metric params.
     */
    @JvmOverloads
    fun contentFocusIn(
        section: String,
        sectionOrder: Int,
        column: Int,
        row: Int,
        contentID: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        // Runs before any validation, so an earlier pending highlight is cancelled even when this
        // call is rejected.
        contentFocusOut()
        if (!checkState("track content highlight")) return

        // Checks run in this order and only the first failing one is logged. Positions are
        // 1-based: 0 or a negative value rejects the call.
        when {
            section == "" -> {
                Log.analytics.warn("Cannot track content highlight since no section has been supplied.")
                return
            }
            sectionOrder < 1 -> {
                Log.analytics.warn("Cannot track content highlight since sectionOrder is invalid.")
                return
            }
            column < 1 -> {
                Log.analytics.warn("Cannot track content highlight since column is invalid.")
                return
            }
            row < 1 -> {
                Log.analytics.warn("Cannot track content highlight since row is invalid.")
                return
            }
            contentID == "" -> {
                Log.analytics.warn("Cannot track content highlight since no contentID has been supplied.")
                return
            }
        }

        // Cancelling and scheduling under one lock means that of two concurrent calls only the
        // last scheduled highlight survives.
        synchronized(timerLock) {
            cancelContentHighlightTimer()
            // The task captures the caller's maps by reference. Changes made to them before the
            // delay elapses show up in the fired event.
            contentHighlightTimeout = object : TimerTask() {
                override fun run() {
                    trackContentHighlight(section, sectionOrder, column, row, contentID, dimensions, metrics)
                }
            }
            // A new daemon timer per highlight, so a pending highlight never keeps the process
            // alive. The delay is highlightContentAfter in milliseconds. If focus moves or
            // contentFocusOut is called before it elapses, nothing is sent.
            contentHighlightTimer = Timer("ContentHighlightTimer", true)
            contentHighlightTimer?.schedule(contentHighlightTimeout!!, productAnalyticsSettings.highlightContentAfter)
        }
    }

    /**
     * Track the clicks of a Media Asset.
     *
     * @param section Name of the section containing the selected tile.
     * @param sectionOrder The position number of the section containing the selected tile.
     * @param column The column number of the tile.
     * @param row The row number of the tile.
     * @param contentID The content ID of the selected Media Asset.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun trackContentClick(
        section: String,
        sectionOrder: Int,
        column: Int,
        row: Int,
        contentID: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track content click")) return

        when {
            section == "" -> {
                Log.analytics.warn("Cannot track content click since no section has been supplied.")
                return
            }
            sectionOrder < 1 -> {
                Log.analytics.warn("Cannot track content click since sectionOrder is invalid.")
                return
            }
            column < 1 -> {
                Log.analytics.warn("Cannot track content click since column is invalid.")
                return
            }
            row < 1 -> {
                Log.analytics.warn("Cannot track content click since row is invalid.")
                return
            }
            contentID == "" -> {
                Log.analytics.warn("Cannot track content click since no contentID has been supplied.")
                return
            }
        }

        // The content id is sent under "contentId", which buildDimensions moves into the 'top'
        // dimensions.
        val sectionParams = mutableMapOf(
                "paIsBounce" to "false",
                "paIgnoreSession" to "false",
                "section" to section,
                "sectionOrder" to sectionOrder.toString(),
                "column" to column.toString(),
                "row" to row.toString(),
                "contentId" to contentID
        )
        fireEventInternal("Section Content Click", EventTypes.section, sectionParams, dimensions, metrics, false)
    }

    /**
     * Track generic user engagement events associated with a Media Asset.
     *
     * @param eventName Customer Event Name.
     * @param contentID The content ID of the selected Media Asset.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun trackEngagementEvent(
        eventName: String,
        contentID: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track engagement event")) return

        when {
            eventName == "" -> {
                Log.analytics.warn("Cannot track engagement event since no eventName has been supplied.")
                return
            }
            contentID == "" -> {
                Log.analytics.warn("Cannot track engagement event since no contentID has been supplied.")
                return
            }
        }

        val eventParams = mutableMapOf(
                "paIsBounce" to "false",
                "paIgnoreSession" to "false",
                "contentId" to contentID
        )
        // The event name is prefixed. For example, "Like" is sent as "Engagement Like".
        fireEventInternal("Engagement $eventName", EventTypes.engagement, eventParams, dimensions, metrics, false)
    }

    /**
     * Track a custom event.
     *
     * @param eventName Name of the custom event.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     * @param throughApp Optional flag forwarded to the session event.
     */
    @JvmOverloads
    fun trackEvent(
        eventName: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        throughApp: Boolean = false
    ) {
        if (!checkState("track custom event")) return

        if (eventName == "") {
            Log.analytics.warn("Cannot track custom event since no eventName has been supplied.")
            return
        }

        val eventParams = mutableMapOf(
                "paIsBounce" to "false",
                "paIgnoreSession" to "false"
        )
        // The event name is prefixed. For example, "Share" is sent as "Custom Share".
        fireEventInternal("Custom $eventName", EventTypes.custom, eventParams, dimensions, metrics, throughApp)
    }

    /**
     * Track the exit of an external application.
     *
     * @param appName The name of the external application.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun trackExternalAppExit(
        appName: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track external application exit")) return

        if (appName == "") {
            Log.analytics.warn("Cannot track external application exit since no appName has been supplied.")
            return
        }

        val appParams = mutableMapOf(
                "paIsBounce" to "false",
                "paIgnoreSession" to "false",
                "paExtAppName" to appName
        )
        fireEventInternal("External Application Exit", EventTypes.externalApplication, appParams, dimensions, metrics, false)
    }

    /**
     * Track the launch of an external application.
     *
     * @param appName The name of the external application.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun trackExternalAppLaunch(
        appName: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track external application launch")) return

        if (appName == "") {
            Log.analytics.warn("Cannot track external application launch since no appName has been supplied.")
            return
        }

        val appParams = mutableMapOf(
                "paIsBounce" to "false",
                "paIgnoreSession" to "false",
                "paExtAppName" to appName
        )
        fireEventInternal("External Application Launch", EventTypes.externalApplication, appParams, dimensions, metrics, false)
    }

    /**
     * Track navigation to the given screen, which becomes the current page.
     *
     * @param screenName Page name that we want to track by name.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun trackNavByName(
        screenName: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track navigation")) return

        // Uses isBlank, so a whitespace-only name is rejected here, unlike the empty-string checks
        // elsewhere.
        if (screenName.isBlank()) {
            Log.analytics.warn("Cannot track navigation since page has not been supplied.")
            return
        }

        // Updated before firing, so this navigation event and every later event carry the new page
        // as "paPage".
        this.screenName = screenName

        // The route fields are always sent as empty strings. The navigation event is the only one
        // here that is sent with throughApp set to true.
        val eventParams = mutableMapOf(
                "paIsBounce" to "false",
                "paIgnoreSession" to "false",
                "paRoute" to "",
                "paRouteDomain" to "",
                "paFullRoute" to "",
                "paReferrer" to ""
        )
        fireEventInternal("paNavigation", EventTypes.navigation, eventParams, dimensions, metrics, true)
    }

    /**
     * Track the first play action on a Media Asset.
     *
     * @param contentID The content ID of the selected Media Asset.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     * @param videoAdapterIdentifier Optionally specify the identifier of the video adapter the
     * event belongs to.
     */
    @JvmOverloads
    fun trackPlay(
        contentID: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        videoAdapterIdentifier: String = VIDEOADAPTER_DEFAULT_IDENTIFIER
    ) {
        if (!checkState("track play")) return

        if (contentID == "") {
            Log.analytics.warn("Cannot track play since no contentID has been supplied.")
            return
        }

        handlePlayerEvent("Content Play", contentID, dimensions, metrics, videoAdapterIdentifier)
    }

    /**
     * Track the interactions a customer has while viewing a media asset.
     *
     * @param eventName Name of the interaction.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     * @param videoAdapterIdentifier Optionally specify the identifier of the video adapter the
     * event belongs to.
     */
    @JvmOverloads
    fun trackPlayerInteraction(
        eventName: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        videoAdapterIdentifier: String = VIDEOADAPTER_DEFAULT_IDENTIFIER
    ) {
        if (!checkState("track player interaction")) return

        if (eventName == "") {
            Log.analytics.warn("Cannot track player interaction since no interaction name has been supplied.")
            return
        }

        // Interaction names are prefixed. For example, "pause" becomes "Content Play pause". No
        // contentId is attached.
        handlePlayerEvent("Content Play $eventName", null, dimensions, metrics, videoAdapterIdentifier)
    }

    /**
     * Track the user clicks on a search result.
     *
     * @param section Name of the section containing the selected tile.
     * @param sectionOrder The position number of the section containing the selected tile.
     * @param column The column number of the tile.
     * @param row The row number of the tile.
     * @param contentID The content ID of the selected Media Asset.
     * @param query Optional query text which was supplied.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun trackSearchClick(
        section: String,
        sectionOrder: Int,
        column: Int,
        row: Int,
        contentID: String,
        query: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track search click")) return

        // Section and sectionOrder are not rejected here. Below, they fall back to defaults
        // instead.
        when {
            column < 1 -> {
                Log.analytics.warn("Cannot track search click since column is invalid.")
                return
            }
            row < 1 -> {
                Log.analytics.warn("Cannot track search click since row is invalid.")
                return
            }
            contentID == "" -> {
                Log.analytics.warn("Cannot track search click since no contentID has been supplied.")
                return
            }
        }

        // An empty or null query falls back to the last query given to trackSearchQuery, or "" if
        // there was none.
        val sectionQuery = if (query == null || query == "") searchQuery else query
        // Defaults: an empty section becomes "Search", and a sectionOrder below 1 becomes 1. For
        // example, ("", 0) is sent as section "Search", sectionOrder "1".
        val sectionTitle = if (section == "") "Search" else section
        val sectionOrderSearch = if (sectionOrder < 1) 1 else sectionOrder

        val searchClickParams = mutableMapOf(
                "paIsBounce" to "false",
                "paIgnoreSession" to "false",
                "query" to sectionQuery,
                "section" to sectionTitle,
                "sectionOrder" to sectionOrderSearch.toString(),
                "column" to column.toString(),
                "row" to row.toString(),
                "contentId" to contentID
        )
        fireEventInternal("Search Result Click", EventTypes.search, searchClickParams, dimensions, metrics, false)
    }

    /**
     * Track search queries typed by the user.
     *
     * @param searchQuery The text which was entered by the user to execute the search.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun trackSearchQuery(
        searchQuery: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track search query")) return

        if (searchQuery == "") {
            Log.analytics.warn("Cannot track search query since no searchQuery has been supplied.")
            return
        }

        // Remembered so later search click and search result events without a query reuse it.
        this.searchQuery = searchQuery

        val searchQueryParams = mutableMapOf(
                "paIsBounce" to "false",
                "paIgnoreSession" to "false",
                "query" to this.searchQuery
        )
        fireEventInternal("Search Query", EventTypes.search, searchQueryParams, dimensions, metrics, false)
    }

    /**
     * Track the number of search results returned to the customer.
     *
     * @param resultCount Number of results.
     * @param query Optional query text which was supplied.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun trackSearchResult(
        resultCount: Int,
        query: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track search result")) return

        // Zero results is a valid count; only negative counts are rejected.
        if (resultCount < 0) {
            Log.analytics.warn("Cannot track search result since resultCount is invalid.")
            return
        }

        val sectionQuery = if (query == null || query == "") searchQuery else query

        val searchResultParams = mutableMapOf(
                "paIsBounce" to "true",
                "paIgnoreSession" to "false",
                "query" to sectionQuery,
                "resultCount" to resultCount.toString()
        )
        fireEventInternal("Search Results", EventTypes.search, searchResultParams, dimensions, metrics, false)
    }

    /**
     * Track when a section on the Video/Product Player page is being hidden.
     *
     * @param section Name of the section containing the selected tile.
     * @param sectionOrder The position number of the section containing the selected tile.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun trackSectionHidden(
        section: String,
        sectionOrder: Int,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track section hidden")) return

        when {
            section == "" -> {
                Log.analytics.warn("Cannot track section hidden since no section has been supplied.")
                return
            }
            sectionOrder < 1 -> {
                Log.analytics.warn("Cannot track section hidden since sectionOrder is invalid.")
                return
            }
        }

        val sectionParams = mutableMapOf(
                "paIsBounce" to "true",
                "paIgnoreSession" to "false",
                "section" to section,
                "sectionOrder" to sectionOrder.toString()
        )
        fireEventInternal("Section Hidden", EventTypes.section, sectionParams, dimensions, metrics, false)
    }

    /**
     * Track when a section on the Video/Product Player page is visible.
     *
     * @param section Name of the section containing the selected tile.
     * @param sectionOrder The position number of the section containing the selected tile.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun trackSectionVisible(
        section: String,
        sectionOrder: Int,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track section visible")) return

        when {
            section == "" -> {
                Log.analytics.warn("Cannot track section visible since no section has been supplied.")
                return
            }
            sectionOrder < 1 -> {
                Log.analytics.warn("Cannot track section visible since sectionOrder is invalid.")
                return
            }
        }

        val sectionParams = mutableMapOf(
                "paIsBounce" to "true",
                "paIgnoreSession" to "false",
                "section" to section,
                "sectionOrder" to sectionOrder.toString()
        )
        fireEventInternal("Section Visible", EventTypes.section, sectionParams, dimensions, metrics, false)
    }

    /**
     * Track the creation of a User Profile.
     *
     * @param profileId String with the profile ID.
     * @param profileType Optional String with the profile type.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun userProfileCreated(
        profileId: String,
        profileType: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = hashMapOf()
    ) {
        if (!checkState("create user profile")) return

        if (profileId.isBlank()) {
            Log.analytics.warn("Cannot create user profile since profileId is unset.")
            return
        }

        val userProfileParams = getUserProfileDimensions(profileId, profileType, false)
        fireEventInternal("User Profile Created", EventTypes.userProfile, userProfileParams, dimensions, metrics, false)
    }

    /**
     * Track the deletion of a User Profile.
     *
     * @param profileId String with the profile ID.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun userProfileDeleted(
        profileId: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = hashMapOf()
    ) {
        if (!checkState("delete user profile")) return

        if (profileId.isBlank()) {
            Log.analytics.warn("Cannot delete user profile since profileId is unset.")
            return
        }

        val userProfileParams = getUserProfileDimensions(profileId, null, false)
        fireEventInternal("User Profile Deleted", EventTypes.userProfile, userProfileParams, dimensions, metrics, false)
    }

    /**
     * Track the selection of a User Profile.
     *
     * @param profileId String with the profile ID.
     * @param profileType Optional String with the profile type.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun userProfileSelected(
        profileId: String,
        profileType: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = hashMapOf()
    ) {
        if (!checkState("select user profile")) return

        if (profileId.isBlank()) {
            Log.analytics.warn("Cannot select user profile since profileId is unset.")
            return
        }

        // The selection event fires while the previous user options are still in place. The
        // options change only afterwards, and the new session starts last.
        userProfileSelectedEvent(profileId, profileType, dimensions, metrics)

        // Keeps the current user; with no user id or username the user id becomes "". The user
        // type becomes "Registered" in either case.
        val userId: String = getUserId() ?: ""
        setAuthenticatedUserOptions(userId, profileId)

        newSession()
    }

    /**
     * Track successful authentication attempts of unique users.
     *
     * @param userId String with the user identifier.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun loginSuccessful(
        userId: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("log in successfully")) return

        if (userId.isBlank()) {
            Log.analytics.warn("Cannot log in successfully since userId is unset.")
            return
        }

        // The login event is sent before the user options change and before the session restarts.
        // The profile id is cleared.
        loginSuccessfulEvent(userId, dimensions, metrics)
        setAuthenticatedUserOptions(userId, null)

        newSession()
    }

    /**
     * Track successful authentication attempts of unique users.
     *
     * @param userId String with the user identifier.
     * @param profileId String with the profile ID.
     * @param profileType Optional String with the profile type.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun loginSuccessful(
        userId: String,
        profileId: String,
        profileType: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("log in successfully")) return

        if (userId.isBlank()) {
            Log.analytics.warn("Cannot log in successfully since userId is unset.")
            return
        }

        if (profileId.isBlank()) {
            Log.analytics.warn("Cannot log in successfully since profileId is unset.")
            return
        }

        // Both events receive the same dimension and metric maps, so caller values appear on the
        // login event and on the profile selection event.
        loginSuccessfulEvent(userId, dimensions, metrics)
        userProfileSelectedEvent(profileId, profileType, dimensions, metrics)
        setAuthenticatedUserOptions(userId, profileId)

        newSession()
    }

    /**
     * Track unsuccessful authentication attempts of unique users.
     *
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun loginUnsuccessful(
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("track log in error")) return

        val loginParams = mutableMapOf(
                "paIsBounce" to "true",
                "paIgnoreSession" to "false"
        )
        fireEventInternal("User Login Unsuccessful", EventTypes.user, loginParams, dimensions, metrics, false)
    }

    /**
     * Track end of a session for current user.
     *
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun logout(
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        if (!checkState("log out")) return

        val logoutParams = mutableMapOf(
                "paIsBounce" to "true",
                "paIgnoreSession" to "false"
        )
        // Sent while the user is still registered. Only then are the options reset to anonymous
        // and a new session started.
        fireEventInternal("User Logout", EventTypes.user, logoutParams, dimensions, metrics, false)
        setAnonymousUserOptions()

        newSession()
    }

    /**
     * Track user acquisition (attribution event).
     *
     * @param utmSource UTM source value.
     * @param utmMedium UTM medium value.
     * @param utmCampaign UTM campaign value.
     * @param utmTerm UTM term value.
     * @param utmContent UTM content value.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     */
    @JvmOverloads
    fun trackAttribution(
        utmSource: String,
        utmMedium: String? = null,
        utmCampaign: String? = null,
        utmTerm: String? = null,
        utmContent: String? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf()
    ) {
        // Insertion order keeps the utm keys in source, medium, campaign, term, content order.
        // Empty or null values are left out.
        val utmParams = LinkedHashMap<String, String>()

        if (utmSource != "") utmParams["utmSource"] = utmSource
        if (utmMedium != null && utmMedium != "") utmParams["utmMedium"] = utmMedium
        if (utmCampaign != null && utmCampaign != "") utmParams["utmCampaign"] = utmCampaign
        if (utmTerm != null && utmTerm != "") utmParams["utmTerm"] = utmTerm
        if (utmContent != null && utmContent != "") utmParams["utmContent"] = utmContent

        // If every utm value is empty, nothing is sent, even when the instance is initialized.
        if (!checkState("track attribution") || utmParams.isEmpty()) return

        val attributionParams = mutableMapOf(
                "paIsBounce" to "true",
                "paIgnoreSession" to "false",
                "utmUrl" to ""
        )
        // The utm keys are later moved by buildDimensions into the 'top' dimensions.
        attributionParams.putAll(utmParams)

        fireEventInternal("Attribution", EventTypes.attribution, attributionParams, dimensions, metrics, false)
    }

    /**
     * Track selected application control (e.g. button) interaction on the Video/Product Player page.
     *
     * @param controlName The name of the application control.
     * @param dimensions Optional HashMap with the dimension params.
     * @param metrics Optional HashMap with the metric params.
     * @param throughApp Optional flag forwarded to the session event.
     */
    @JvmOverloads
    fun trackClick(
        controlName: String,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        throughApp: Boolean = false
    ) {
        if (!checkState("track click event")) return

        if (controlName == "") {
            Log.analytics.warn("Cannot track click event since no controlName has been supplied.")
            return
        }

        val clickParams = mutableMapOf(
                "paIsBounce" to "false",
                "paIgnoreSession" to "false",
                "controlName" to controlName
        )
        fireEventInternal("Click", EventTypes.interaction, clickParams, dimensions, metrics, throughApp)
    }

    /**
     * Sends an event through the session with the built dimensions and metrics.
     */
    private fun fireEventInternal(
        eventName: String,
        type: EventTypes,
        baseDimensions: MutableMap<String, String>? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        throughApp: Boolean = false
    ) {
        val builtDimensions = buildDimensions(type, baseDimensions, dimensions)
        val finalDimensions = LinkedHashMap<String, String>()
        val finalMetrics = LinkedHashMap<String, Double>()

        Log.analytics.info(eventName)

        // Caller dimensions end up in the 'custom' map, and known keys such as contentId end up in
        // the 'top' map.
        val updatedDimensions = builtDimensions["custom"] ?: mutableMapOf()
        // Copied, so the AppUtils calls below work on their own map. That copy is what
        // session.event receives.
        val updatedMetrics = (builtDimensions["top"] ?: mutableMapOf()).toMutableMap()

        AppUtils.populateDimensionsParams(updatedDimensions, updatedMetrics)
        AppUtils.populateMetricsParams(metrics, updatedMetrics)

        session.event(eventName, updatedMetrics, throughApp)
    }

    /**
     * Sends a content playback event through the player adapter of the given video adapter.
     */
    private fun fireEventAdapter(
        eventName: String,
        baseDimensions: MutableMap<String, String>? = null,
        dimensions: MutableMap<String, String>? = null,
        metrics: MutableMap<String, Double> = mutableMapOf(),
        videoAdapterIdentifier: String = VIDEOADAPTER_DEFAULT_IDENTIFIER,
        throughApp: Boolean = false
    ) {
        val builtDimensions = buildDimensions(EventTypes.contentPlayback, baseDimensions, dimensions)
        // The adapter is looked up again here. If it was removed after handlePlayerEvent found it,
        // the event is dropped with a warning.
        val adapter = adapters[videoAdapterIdentifier]

        val updatedDimensions = builtDimensions["custom"] ?: mutableMapOf()
        val updatedMetrics = builtDimensions["top"] ?: mutableMapOf()

        if (adapter != null) {
            // Unlike session events, the player adapter receives the custom dimensions, the
            // caller's metrics and the top dimensions as separate maps.
            adapter.playerAdapter?.fireEvent(eventName, updatedDimensions, metrics, updatedMetrics, throughApp)
        } else {
            Log.analytics.warn("Adapter event cannot be fired since adapter is unavailable.")
        }
    }

    /**
     * Cancels the timer when we are exiting the content focus.
     */
    private fun cancelContentHighlightTimer() {
        synchronized(timerLock) {
            contentHighlightTimeout?.cancel()
            contentHighlightTimeout = null

            // Cancelling the Timer also ends its thread. Setting the field to null lets
            // contentFocusIn create a fresh one, since a cancelled Timer cannot schedule again.
            contentHighlightTimer?.cancel()
            contentHighlightTimer?.purge()
            contentHighlightTimer = null
        }
    }

    /**
     * Checks if a request is allowed.
     */
    private fun checkState(action: String): Boolean {
        if (!initialized) {
            Log.analytics.warn("Cannot $action since Product Analytics is uninitialized.")
            return false
        }

        return true
    }

    /**
     * Builds the 'custom' dimensions, including the current page, and moves the known keys to the
     * 'top' dimensions.
     */
    private fun buildDimensions(
        type: EventTypes,
        baseDimensions: MutableMap<String, String>?,
        dimensions: MutableMap<String, String>?
    ): MutableMap<String, MutableMap<String, String>> {
        // Precedence from low to high: the current page, the event's base parameters, the caller's
        // dimensions, then eventSource and eventType. So a caller can override "paPage" but never
        // eventSource or eventType.
        val custom = mutableMapOf("paPage" to screenName)
        val topDimensions = LinkedHashMap<String, String>()

        if (baseDimensions != null) {
            custom.putAll(baseDimensions)
        }

        if (dimensions != null) {
            custom.putAll(dimensions)
        }

        custom.putAll(mutableMapOf("eventSource" to "Product Analytics", "eventType" to type.value))

        // Keys are matched exactly, which is why several spellings of the content and profile id
        // are listed. Example: {paPage=Home, contentId=c1, x=1} gives top {contentId=c1} and
        // custom {paPage=Home, x=1, eventSource, eventType}.
        for (i in 0 until topDimensionsProductAnalyticsList.count()) {
            val topItem = topDimensionsProductAnalyticsList[i]
            val dimension = custom[topItem]
            if (dimension != null) {
                topDimensions[topItem] = dimension
            }
        }

        // Removed in a second pass, so every listed key is taken out of 'custom' whether or not it
        // was present.
        for (i in 0 until topDimensionsProductAnalyticsList.count()) {
            custom.remove(topDimensionsProductAnalyticsList[i])
        }

        return mutableMapOf(
            "custom" to custom,
            "top" to topDimensions
        )
    }

    private fun getProfileId(): String? {
        // A blank profile id counts as none.
        val profileId = analyticsOptions.profileId
        if (profileId.isNullOrBlank()) return null

        return analyticsOptions.profileId
    }

    private fun getUserId(): String? {
        // userId takes precedence over username, and a blank value is skipped.
        val userId = if (!analyticsOptions.userId.isNullOrBlank()) {
            analyticsOptions.userId
        } else {
            if (!analyticsOptions.username.isNullOrBlank()) {
                analyticsOptions.username
            } else {
                null
            }
        }

        if (userId == null) return null

        // This sentinel marks an anonymous user. For example, " Unregistered User " returns null.
        if (userId.trim().lowercase() == "unregistered user") return null

        return userId
    }

    /**
     * Returns dimensions for a user profile.
     */
    private fun getUserProfileDimensions(profileId: String, profileType: String? = null, ignoreSession: Boolean = false): MutableMap<String, String> {
        return mutableMapOf(
                "profileId" to profileId,
                "paIsBounce" to "true",
                "paIgnoreSession" to ignoreSession.toString()
        ).apply {
            // The profile type is only sent when given. An empty string is still sent.
            if (profileType != null) {
                put("profileType", profileType)
            }
        }
    }

    /**
     * Fires the player event, or queues it until the video adapter has started.
     */
    private fun handlePlayerEvent(
        eventName: String,
        contentId: String?,
        dimensions: MutableMap<String, String>?,
        metrics: MutableMap<String, Double>,
        videoAdapterIdentifier: String
    ) {
        val adapter = adapters[videoAdapterIdentifier]
        if (adapter == null) {
            Log.analytics.warn("Cannot track player event since video adapter is not available")
            return
        }

        val adapterFlagsState = adapter.flagsState

        // While the adapter has not started, the event is queued instead of fired, so it is not
        // lost before playback begins.
        if (adapterFlagsState?.isStarted != true) {
            var pendingEvents = pendingVideoEvents[videoAdapterIdentifier]
            if (pendingEvents == null) {
                // Double-checked creation: only one list per identifier is ever stored, so
                // concurrent callers cannot overwrite each other's queued events.
                synchronized(pendingVideoEvents) {
                    pendingEvents = pendingVideoEvents[videoAdapterIdentifier]
                    if (pendingEvents == null) {
                        pendingEvents = CopyOnWriteArrayList()
                        pendingVideoEvents[videoAdapterIdentifier] = pendingEvents!!
                    }
                }
            }

            pendingEvents!!.add(PendingVideoEvent(eventName, contentId, dimensions, metrics))
        } else {
            // remove() hands the queue to exactly one caller, so queued events are replayed once,
            // in their original order, before the current event.
            pendingVideoEvents.remove(videoAdapterIdentifier)?.forEach {
                trackPlayerEvent(it.eventName, it.contentId, it.dimensions, it.metrics, videoAdapterIdentifier)
            }

            trackPlayerEvent(eventName, contentId, dimensions, metrics, videoAdapterIdentifier)
        }
    }

    /**
     * Sets user options for an anonymous user.
     */
    private fun setAnonymousUserOptions() {
        // With manageAnonymousUsers, the device id stands in as the user id. Otherwise the user id
        // is cleared. The profile id is cleared in both cases.
        if (productAnalyticsSettings.manageAnonymousUsers) {
            analyticsOptions.userId = coreParams.deviceId
        } else {
            analyticsOptions.userId = null
        }

        analyticsOptions.userType = "Unregistered"
        analyticsOptions.profileId = null
    }

    /**
     * Sets user options for an authenticated user.
     */
    private fun setAuthenticatedUserOptions(userId: String, profileId: String?) {
        analyticsOptions.userId = userId
        analyticsOptions.userType = "Registered"

        // A null or blank profile id clears any stored profile instead of keeping the previous
        // one.
        if (!profileId.isNullOrBlank()) {
            analyticsOptions.profileId = profileId
        } else {
            analyticsOptions.profileId = null
        }
    }

    private fun loginSuccessfulEvent(
        userId: String,
        dimensions: MutableMap<String, String>?,
        metrics: MutableMap<String, Double>
    ) {
        // The user id is sent as "username", which is one of the 'top' dimension keys.
        val loginParams = mutableMapOf(
                "username" to userId,
                "paIsBounce" to "true",
                "paIgnoreSession" to "true"
        )
        fireEventInternal("User Login Successful", EventTypes.user, loginParams, dimensions, metrics, false)
    }

    /**
     * Fires an event based on the event name received.
     */
    private fun trackPlayerEvent(
        eventName: String,
        contentId: String?,
        dimensions: MutableMap<String, String>?,
        metrics: MutableMap<String, Double>,
        videoAdapterIdentifier: String
    ) {
        val playbackParams = mutableMapOf(
                "paIsBounce" to "false",
                "paIgnoreSession" to "false"
        )
        if (contentId != null) {
            playbackParams["contentId"] = contentId
        }

        fireEventAdapter(eventName, playbackParams, dimensions, metrics, videoAdapterIdentifier, false)
    }

    /**
     * Tracks the user profile selected event.
     */
    private fun userProfileSelectedEvent(
        profileId: String,
        profileType: String? = null,
        dimensions: MutableMap<String, String>?,
        metrics: MutableMap<String, Double>
    ) {
        // Profile selection is flagged to ignore the session, unlike profile creation and
        // deletion.
        val userProfileParams = getUserProfileDimensions(profileId, profileType, true)
        fireEventInternal("User Profile Selected", EventTypes.userProfile, userProfileParams, dimensions, metrics, false)
    }

    /**
     * Tracks the content highlight event.
     */
    private fun trackContentHighlight(
        section: String,
        sectionOrder: Int,
        column: Int,
        row: Int,
        contentID: String,
        dimensions: MutableMap<String, String>?,
        metrics: MutableMap<String, Double>
    ) {
        // Runs on the highlight timer's thread, not the caller's.
        val sectionParams = mutableMapOf(
            "paIsBounce" to "true",
            "paIgnoreSession" to "false",
            "section" to section,
            "sectionOrder" to sectionOrder.toString(),
            "column" to column.toString(),
            "row" to row.toString(),
            "contentId" to contentID
        )
        fireEventInternal("Section Content Highlight", EventTypes.section, sectionParams, dimensions, metrics, false)
    }
}
