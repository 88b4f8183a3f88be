/*
 * Shared helpers for the set-top-box UI: a focusable category card for the TV main screen,
 * neighbour lookup in a paged movie list, alpha modifiers that hide items based on the state of a
 * StbFakeFocusEngine, dp-to-sp conversion, and small builders for media item, global search and
 * grid offset values. The functions share no state, and none has to be called before another; each
 * reads only its arguments, composition locals or the global app config.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale
import androidx.tv.material3.Text
import com.google.android.gms.common.util.DeviceProperties
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.GlobalSearchModel
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.LocalDimens
import com.tordanor.android.base_ui.compose.minabox.MinaBoxPositionProvider
import com.tordanor.android.base_ui.compose.stb.LocalColors
import com.tordanor.android.base_ui.compose.stb.StbAppColors
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiModel
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.ProfilesDataDTO
import com.tordanor.android.settings_core.entity.VideoAudioSettings
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiModel
import com.tordanor.android.base_ui.utils.isProfileNameValid
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import kotlin.reflect.KFunction1

/**
 * Renders one category as a TV Card whose colors depend on isSelected and focus state, and reports
 * focus changes to onItemFocused together with this item's FocusRequester.
 */
@Composable
internal fun StbTvMainScreenCategoryListItem(
    isSelected: Boolean,
    type: SourceDataType,
    onSelect: KFunction1<SourceDataType, Unit>,
    onItemFocused: (Boolean, FocusRequester) -> Unit,
    index: Int,
) {
    // Remembered so the same requester survives recomposition; the same instance is attached to
    // the card and passed to both onItemFocused and the nav bar controller.
    val focusRequester = remember { FocusRequester() }
    val navBarController = LocalNavBarController.current
    // An unfocused selected card gets the dark surface and primary text, while an unfocused
    // unselected card stays transparent with secondary text; a focused card always uses dark2 and
    // primary text.
    val colors = CardDefaults.colors(
        focusedContainerColor = getAppColors().surface.dark2,
        containerColor = if (isSelected) getAppColors().surface.dark else Color.Transparent,
        focusedContentColor = getAppColors().textAndIcons.primary,
        contentColor = if (isSelected) {
            getAppColors().textAndIcons.primary
        } else {
            getAppColors().textAndIcons.secondary
        },
        pressedContentColor = getAppColors().textAndIcons.primary,
    )
    val shape = CardDefaults.shape(shape = RoundedCornerShape(getAppDimens().value4dp))
    val border = CardDefaults.border(border = Border.None, focusedBorder = Border.None)
    // The click handler ignores clicks on an already selected card, so onSelect runs only when the
    // selection actually changes.
    Card(
        onClick = {
            if (!isSelected) {
                onSelect(type)
            }
        },
        modifier = Modifier
            .focusRequester(focusRequester)
            .onKeyEvent { event ->
                // The first item hands focus over to the navigation bar
                if (index == 0 && event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                    navBarController.requestFocus(focusRequester)
                    // Returning true consumes the Up key on the first item, so it is not passed on
                    // for other handling; every other key returns false and passes through.
                    true
                } else {
                    false
                }
            }
            .onFocusChanged { onItemFocused(it.isFocused, focusRequester) }
            .fillMaxWidth(),
        shape = shape,
        colors = colors,
        scale = CardScale.None,
        border = border,
    ) {
        // The label is whatever SourceDataType.toString() produces.
        Text(text = type.toString())
    }
}

/**
 * Returns the movie next to (or before) [movie] in the paging list and preloads its page,
 * or null when there is no such movie.
 */
internal fun getNewItemForSelect(
    movie: Movie?,
    isNext: Boolean,
    pagingSource: PagingSource<BaseIdEntity>,
): Movie? {
    val dataList = pagingSource.dataList
    if (dataList.isNullOrEmpty()) {
        return null
    }
    // When movie is null or not in the list, index is -1; with isNext true it then becomes 0 and
    // the first item is returned, while with isNext false null is returned.
    var index = dataList.indexOfFirst { movie?.id == it?.id }
    // For a list of 5 items, index 4 is lastIndex, so asking for the next item returns null; index
    // 2 moves to 3.
    if (isNext && index != dataList.lastIndex) {
        index++
        pagingSource.loadPageIfNeed(index)
        return dataList[index] as Movie
    }
    if (!isNext && index > 0) {
        index--
        pagingSource.loadPageIfNeed(index)
        return dataList[index] as Movie
    }
    return null
}

/**
 * Makes the modified element fully transparent only when hasBorder is true and the engine reports
 * the grid border as focused; otherwise it is fully opaque.
 */
public fun Modifier.alphaByGridBorder(
    fakeFocusEngine: StbFakeFocusEngine,
    hasBorder: Boolean,
): Modifier = composed {
    val isBorderFocused = fakeFocusEngine.isGridBorderFocused
    Modifier.alpha(if (hasBorder && isBorderFocused) 0f else 1f)
}

/**
 * Hides every item whose index is below the engine's focusedIndex: with focusedIndex 3, item 2
 * gets alpha 0 while items 3 and up stay visible.
 */
public fun Modifier.alphaModifier(itemIndex: Int, screenStateListener: StbFakeFocusEngine): Modifier =
    composed {
        val focusedIndex = screenStateListener.focusedIndex
        Modifier.alpha(if (focusedIndex > itemIndex) 0f else 1f)
    }

/**
 * On a TV box the dp number is reused unchanged as sp, so 16.dp becomes 16.sp whatever the font
 * scale. Elsewhere, Density.toSp divides by fontScale, so 16.dp becomes about 12.3.sp at a font
 * scale of 1.3.
 */
public fun dpToSp(dp: Dp, density: Density): TextUnit {
    return if (AppConfigProvider.config.isTvBox) {
        dp.value.sp
    } else {
        with(density) { dp.toSp() }
    }
}

public fun formMediaItemModel(
    uiStateResult: MoviePlayerUiState.Content,
): MediaItemModel {
    val selectedItem =
        uiStateResult.pagingSourceItems.dataList?.find {
            uiStateResult.selectedItem?.id == it?.id
        }

    // A missing selected item or a null free flag counts as not free. The locked state is the
    // inverse of isContentAvailable for the item's free flag and purchase info.
    val itemPositionParams = ItemPositionParams(
        showTopTitle = true,
        showTitleOnTop = true,
        overviewMode = false,
        isLocked = !isContentAvailable(
            uiStateResult.selectedItem?.free == true,
            uiStateResult.selectedItem?.purchaseInfo,
        ),
    )
    // With no selected item, the model gets id -1 and an empty title.
    return MediaItemModel(
        id = uiStateResult.selectedItem?.id ?: -1,
        title = uiStateResult.selectedItem?.name.orEmpty(),
        subTitle = "",
        itemPositionParams = itemPositionParams,
        showDetailsIcon = false,
    )
}

public fun generateUiModel(
    model: GlobalSearchModel,
    items: List<Any>?,
    isVisible: Boolean,
    secondaryItems: List<Any>?,
): GlobalSearchUiModel {
    // Copies the search fields from model unchanged; typeId is null when model.type is null.
    return GlobalSearchUiModel(
        items = items,
        secondaryItems = secondaryItems,
        searchString = model.searchString,
        typeId = model.type?.typeId,
        subSelected = model.subSelected,
        isVisible = isVisible,
        type = model.type,
        langCode = model.langCode,
    )
}

public fun getOffset(
    provider: MinaBoxPositionProvider,
    index: Int,
    alignment: BiasAlignment,
    xOffset: Float = 0f,
    yOffset: Float = 0f,
): IntOffset {
    // Forwards index, alignment and both offsets to the provider, with its last two arguments
    // fixed at 0f.
    val offset = provider.getOffset(
        index,
        alignment,
        xOffset,
        yOffset,
        0f,
        0f,
    )
    return offset
}
