/*
 * Builds the details card for a VOD grid item by copying the fields of a Movie or TvShow into
 * local variables and then drawing either a locked placeholder or the full card content. Whether
 * the card is locked is first worked out from the item's own lock flag combined with
 * PinCodeLockedUtils. It is then kept in remembered state that a launched effect checks once more.
 * That state alone decides which of the two composables is called.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.vod_ui.presentation.stb.common.StbLockedVodComponent
import com.tordanor.android.base_ui.compose.common.formLabelStringForMovie
import com.tordanor.android.base_ui.compose.common.formLabelStringTvShow
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine

@Composable
fun StbVodDetailsCardNew(
    item: BaseNameEntity,
    gridCardButtons: @Composable (BaseNameEntity, Int, StbFakeFocusEngine) -> Unit,
    columnIndex: Int,
    fakeFocusEngine: StbFakeFocusEngine,
) {
    // These defaults stay in place when the item is neither a Movie nor a TvShow, so such an item
    // shows an empty, free, unlocked card.
    var description: String? = ""
    var length: String? = ""
    var latestPosition: Long? = 0
    var purchaseInfo: PurchaseInfo? = null
    var free = true
    var imageBackgroundUrl: String? = ""
    var primaryText = ""
    var locked = false
    var isVertical = false
    var resolution: String? = null
    var dolbyAtmosAvailable = false
    var blockedByAcl = false
    var infoText = ""

    when(item) {
        is Movie -> {
            description = item.description
            length = item.length
            latestPosition = item.latestPosition
            purchaseInfo = item.purchaseInfo
            free = item.free
            imageBackgroundUrl = item.imageBackgroundUrl
            primaryText = item.name
            blockedByAcl = item.isBlockedByAcl
            // The card counts as locked only when the movie is flagged locked and
            // isLockedChannelEnable returns false for its id.
            locked = item.isLocked && !PinCodeLockedUtils.isLockedChannelEnable(item.id)
            infoText = formLabelStringForMovie(item, false)
            resolution = item.resolution
            dolbyAtmosAvailable = item.dolbyAtmosAvailable
        }

        is TvShow -> {
            description = item.description
            purchaseInfo = item.purchaseInfo
            free = item.free
            imageBackgroundUrl = item.backgroundImageUrl
            primaryText = item.name
            blockedByAcl = item.isBlockedByAcl
            locked = item.isLocked  && !PinCodeLockedUtils.isLockedChannelEnable(item.id)
            // Reading LocalContext.current is allowed here because this branch runs inside the
            // composable body.
            infoText = formLabelStringTvShow(item, LocalContext.current)
            isVertical = item.isVertical
            resolution = item.resolution
            dolbyAtmosAvailable = item.dolbyAtmosAvailable
            // TV shows carry no length or playback position
            length = null
            latestPosition = null
        }
    }

    // Because remember has no keys, this holds the lock value from the first composition, and
    // later changes to locked do not reset it.
    val isLocked = remember { mutableStateOf(locked) }

    if (locked) {
        // The effect is keyed on Unit, so it runs once while locked is true and repeats the
        // PinCodeLockedUtils check. If the check now returns true, isLocked turns false and the
        // card recomposes without the lock.
        LaunchedEffect(Unit) {
            isLocked.value = !PinCodeLockedUtils.isLockedChannelEnable(item.id)
        }
    }

    // Only the remembered state chooses the branch, not the plain locked local.
    if (isLocked.value) {

        StbLockedVodComponent(item, columnIndex, fakeFocusEngine, gridCardButtons)

    } else {
        // Null description and length are replaced with empty strings, but progress stays
        // nullable. A TvShow therefore passes length "" and progress null. The free, isVertical,
        // resolution and dolbyAtmosAvailable values go to the isSelected, isHighlighted, badge and
        // isChecked parameters.
        StbVodDetailsCardContentNew(
            item = item,
            index = columnIndex,
            gridCardButtons = gridCardButtons,
            name = primaryText,
            description = description ?: "",
            length = length ?: "",
            progress = latestPosition,
            purchaseInfo = purchaseInfo,
            isSelected = free,
            posterUrl = imageBackgroundUrl,
            fakeFocusEngine = fakeFocusEngine,
            isBlocked = blockedByAcl,
            labelString = infoText,
            isHighlighted = isVertical,
            badge = resolution,
            isChecked = dolbyAtmosAvailable,
        )
    }
}
