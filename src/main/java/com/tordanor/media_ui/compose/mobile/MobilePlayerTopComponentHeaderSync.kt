/*
 * Copies the current media item's name and sub-header into the two header states, writing each one
 * only when it differs so unchanged text causes no state write.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState
import com.tordanor.media_ui.compose.MediaItemModel

fun syncHeaderStrings(
    playerMediaItemModel: () -> MediaItemModel,
    headerString: MutableState<String?>,
    subHeaderString: MutableState<String?>,
) {
    val model = playerMediaItemModel()
    val realHeader = model.name
    val realSubheader = model.subHeader
    if (realHeader != headerString.value) headerString.value = model.name
    if (realSubheader != subHeaderString.value) subHeaderString.value = realSubheader
}
