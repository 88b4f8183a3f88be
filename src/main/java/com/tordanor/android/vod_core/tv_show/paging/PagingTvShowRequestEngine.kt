/*
 * Serves paged lists of TV shows, live events, seasons or episodes through one engine class. Each
 * constructor stores a matching options object and request function and fixes a type tag. The base
 * engine then calls invokeRequest with an offset and limit for each page. invokeRequest,
 * sourceDataType and specialId branch on that tag, cast the stored options and function back to
 * their concrete types, and build the argument list each request function expects.
 */
package com.tordanor.android.vod_core.tv_show.paging

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.paging.PagingRequestEngine
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.RequestOptions
import com.tordanor.android.live_events_core.paging.LiveEventRequest
import com.tordanor.android.live_events_core.paging.PagingLiveEventsRequestOptions

/**
 * Loads one page of TV shows for a source type; the request model already carries that type's
 * search and type id.
 */
typealias TvShowRequest = suspend (request: TvShowRequestModel, sourceType: SourceDataType) -> PagingWrapper<BaseIdEntity>
/**
 * Loads one page of seasons for the TV show with the given id.
 */
typealias TvShowSeasonRequest = suspend (request: TvShowRequestModel, id: Int) -> PagingWrapper<BaseIdEntity>
/**
 * Loads one page of episodes for a TV show id; seasonId may be null and is passed through as
 * given.
 */
typealias TvShowEpisodeRequest = suspend (request: TvShowRequestModel, id: Int, seasonId: Int?) -> PagingWrapper<BaseIdEntity>

// Kind of request served by an engine instance, chosen by the constructor used
private const val TYPE_TV_SHOWS = 0
private const val TYPE_LIVE_EVENTS = 1
private const val TYPE_EPISODES = 2
private const val TYPE_SEASONS = 3

class PagingTvShowRequestEngine : PagingRequestEngine<BaseIdEntity> {

    /**
     * Set once by whichever constructor was used; every when branch relies on it to pick the right
     * casts.
     */
    private val type: Int
    private val requestOptions: RequestOptions
    /**
     * Held as Any because the four request function types differ; only the matching cast in
     * invokeRequest restores its type.
     */
    private val request: Any

    constructor(requestOptions: PagingTvShowEpisodeRequestOptions, request: TvShowEpisodeRequest, additionalKeys: Map<String, String>)
            : super(requestOptions, additionalKeys) {
        type = TYPE_EPISODES
        this.requestOptions = requestOptions
        this.request = request
    }

    /**
     * Unlike the other constructors, passes no additional keys to the base engine.
     */
    constructor(requestOptions: PagingTvShowSeasonRequestOptions, request: TvShowSeasonRequest)
            : super(requestOptions) {
        type = TYPE_SEASONS
        this.requestOptions = requestOptions
        this.request = request
    }

    constructor(requestOptions: PagingTvShowRequestOptions, request: TvShowRequest, additionalKeys: Map<String, String>)
            : super(requestOptions, additionalKeys) {
        type = TYPE_TV_SHOWS
        this.requestOptions = requestOptions
        this.request = request
    }

    constructor(requestOptions: PagingLiveEventsRequestOptions, request: LiveEventRequest, additionalKeys: Map<String, String>)
            : super(requestOptions, additionalKeys) {
        type = TYPE_LIVE_EVENTS
        this.requestOptions = requestOptions
        this.request = request
    }

    /**
     * Only TV show and live event options carry a source type, so episodes and seasons report
     * null.
     */
    override val sourceDataType: SourceDataType? get() = when (type) {
        TYPE_TV_SHOWS -> (requestOptions as PagingTvShowRequestOptions).sourceDataType
        TYPE_LIVE_EVENTS -> (requestOptions as PagingLiveEventsRequestOptions).sourceDataType
        else -> null
    }

    /**
     * TV shows use the category id, live events the source type's typeId, and episodes and seasons
     * the show id; the else branch covers seasons.
     */
    override val specialId: Int? get() = when (type) {
        TYPE_TV_SHOWS -> (requestOptions as PagingTvShowRequestOptions).categoryId
        TYPE_LIVE_EVENTS -> (requestOptions as PagingLiveEventsRequestOptions).sourceDataType.typeId
        TYPE_EPISODES -> (requestOptions as PagingTvShowEpisodeRequestOptions).tvShowId
        else -> (requestOptions as PagingTvShowSeasonRequestOptions).tvShowId
    }

    /**
     * The unchecked casts hold because each constructor sets type, options and request together,
     * so each branch sees its own matching pair.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invokeRequest(offset: Int, limit: Int, listOfDeletedIds: List<Int>, oldResponse: PagingWrapper<BaseIdEntity>?): PagingWrapper<BaseIdEntity> {
        return when (type) {
            TYPE_TV_SHOWS -> {
                val options = requestOptions as PagingTvShowRequestOptions
                // TvShowRequestModel takes limit before offset, the reverse of this method's
                // parameters; for example, offset 40 and limit 20 build a model with 20 then 40.
                val requestTypeModel = TvShowRequestModel(limit, offset, options.sourceDataType.getSearchForType(),
                        options.sort, options.sourceDataType.typeId, false)
                (request as TvShowRequest).invoke(requestTypeModel, options.sourceDataType)
            }
            // LiveEventRequest takes offset first, unlike the request models built in the other
            // branches.
            TYPE_LIVE_EVENTS -> {
                val options = requestOptions as PagingLiveEventsRequestOptions
                (request as LiveEventRequest).invoke(offset, limit, options.status, false,
                        options.sourceDataType, options.sort, options.sortOrder, options.q)
            }
            TYPE_EPISODES -> {
                val options = requestOptions as PagingTvShowEpisodeRequestOptions
                // Episodes take their search from searchData, while seasons below use the field q.
                val requestModel = TvShowRequestModel(limit, offset, options.searchData, options.sort)
                (request as TvShowEpisodeRequest).invoke(requestModel, options.tvShowId, options.seasonId)
            }
            else -> {
                val options = requestOptions as PagingTvShowSeasonRequestOptions
                val requestModel = TvShowRequestModel(limit, offset, options.q, options.sort)
                (request as TvShowSeasonRequest).invoke(requestModel, options.tvShowId)
            }
        }
    }
}
