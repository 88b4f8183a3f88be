package com.tordanor.android.base_core.paging

/**
 * The kind of content a paged request loads; its name is part of the paging keys.
 */
sealed class PagingRequestType {
    data object Default : PagingRequestType()
    data object Movie : PagingRequestType()
    data object TvShow : PagingRequestType()
    data object TvShowSeasons : PagingRequestType()
    data object TvShowEpisodes : PagingRequestType()
    data object BundleItem : PagingRequestType()
    data object LiveEvent : PagingRequestType()
}
