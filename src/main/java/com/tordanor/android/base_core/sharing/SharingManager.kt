package com.tordanor.android.base_core.sharing

import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject

interface SharingManager {
    /**
     * Registers the callback that receives a String; the shown contract does not say when it
     * fires.
     */
    fun setShareLinkFunc(callback: (String) -> Unit)
    /**
     * Passing null clears the stored params, so getLastGeneratorParams then returns null.
     */
    fun setLastGeneratorParams(params: LinkGeneratorParams?)
    fun getLastGeneratorParams(): LinkGeneratorParams?

    fun appsFlyerShareMediaObject(mediaObject: TordanorMediaObject)
    fun appsFlyerShareMediaEntity(
        title: String?,
        description: String?,
        imageUrl: String?,
        name: String?,
        contentItem: DeepLink.ContentItem,
        deepLinkStr: String,
    )
}
