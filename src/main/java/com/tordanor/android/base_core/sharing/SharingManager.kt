/*
 * Declares the sharing contract: a callback that takes a String, the last link parameters as a
 * nullable property, and two ways to start a share.
 */
package com.tordanor.android.base_core.sharing

import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject

interface SharingManager {
    fun setShareLinkFunc(callback: (String) -> Unit)
    /**
     * Setting null clears the stored params, so reading it then returns null.
     */
    var lastGeneratorParams: LinkGeneratorParams?

    fun appsFlyerShareMediaObject(mediaObject: TordanorMediaObject)
    /**
     * Shares an entity described by separate fields plus a content item and deep link string,
     * rather than a whole media object.
     */
    fun appsFlyerShareMediaEntity(
        title: String?,
        description: String?,
        imageUrl: String?,
        name: String?,
        contentItem: DeepLink.ContentItem,
        deepLinkStr: String,
    )
}
