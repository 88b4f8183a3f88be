/*
 * Fixed set of content kinds. Because the class is sealed, a `when` over it is exhaustive without
 * an else branch. Each data object is a single instance whose toString is its own name.
 */
package com.tordanor.android.base_core.domain

sealed class CustomContentType {

    data object Stub: CustomContentType()

    data object Unconfined: CustomContentType()

    data object Vod : CustomContentType()

    data object VodBundle : CustomContentType()

    data object Mixed : CustomContentType()

    data object Category : CustomContentType()

    data object TvShow : CustomContentType()

    data object TvChannel : CustomContentType()

    data object Banner : CustomContentType()

    data object TvBundle : CustomContentType()

    data object LiveEvent : CustomContentType()

    data object TvShowBundle : CustomContentType()

    data object PartnerProduct : CustomContentType()

    data object Empty : CustomContentType()

    data object MovieNight : CustomContentType()
}
