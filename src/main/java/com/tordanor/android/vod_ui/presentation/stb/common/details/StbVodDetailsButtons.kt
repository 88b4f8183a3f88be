/*
 * Builds the action-button rows for movie and TV-show detail cards on the set-top-box screen,
 * steering focus through a shared StbFakeFocusEngine instead of real view focus. Each function
 * builds a list of integer focus ids in the order its buttons appear, then gives each button its
 * own id together with the whole list. The engine's currentParentIndex decides whether this row is
 * the active one. A content lock replaces the row with a single unlock button; a coroutine watches
 * PinCodeLockedUtils.lastEnabledId and, once this item's id is enabled, clears the lock and, if
 * the row is active, pushes the new id list to the engine.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnySingle
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.CustomGradientButtonFakeFocusNew
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.android.awaitFrame

/**
 * Movie row: a play button with id 1 and, outside guest mode, a favorite button with id 2. While
 * locked, the row holds only an unlock button with id 1.
 */
@Composable
fun StbMovieDetailsGridCardButtonsNew(
    movie: Movie,
    playClick: () -> Unit,
    fakeFocusEngine: StbFakeFocusEngine,
    focusRequestersIndex: Int,
    favoriteClickAction: () -> Unit,
) {

    // True when isContentAvailable accepts the free flag and purchase info; this picks the play
    // title and icon below.
    val containsCheck = isContentAvailable(movie.free, movie.purchaseInfo)
    val dialogManager = LocalDialogManager.current
    val isGuestMode = AppConfigProvider.config.isGuestMode
    val isFavEnable = !isGuestMode

    // Local copy of the favorite flag, so the icon can change on click before a new Movie value
    // arrives.
    val isCurrentSelect = remember {
        mutableStateOf(movie.isFavorite)
    }
    // Resets the local flag to the model value whenever a movie that is not equal to the previous
    // one is passed in.
    LaunchedEffect(key1 = movie) {
        isCurrentSelect.value = movie.isFavorite
    }
    // Not remembered, so it restarts as [1] on every recomposition and grows to [1, 2] further
    // down only when the favorite button will be drawn.
    var focusIdsList: PersistentList<Int> = persistentListOf(1)
    // True while the engine's active row index equals this row's index; the unlock collector reads
    // it to decide whether to push new ids.
    val isCurrentSelectState = remember {
        derivedStateOf {
            fakeFocusEngine.currentParentIndex == focusRequestersIndex
        }
    }

    // Starts locked only if the movie is flagged locked and its id is not already enabled in
    // PinCodeLockedUtils.
    val locked = remember {
        mutableStateOf(movie.isLocked && !PinCodeLockedUtils.isLockedChannelEnable(movie.id))
    }
    // The collector exists only while locked; once locked turns false, the next composition drops
    // this effect and its collection is cancelled.
    if (locked.value) {
        LaunchedEffect(Unit) {
            PinCodeLockedUtils.lastEnabledId.collectLatest {
                if (it != null) {
                    // Stays locked when the enabled id belongs to another item or fails the
                    // enabled check; for example, lastEnabledId 42 unlocks only the movie whose id
                    // is 42.
                    locked.value = movie.id != it || !PinCodeLockedUtils.isLockedChannelEnable(it)
                    // Only the active row pushes ids, so focus in another row is left alone; [1]
                    // becomes [1, 2] to cover play plus favorite.
                    if (!locked.value && isCurrentSelectState.value && isFavEnable) {
                        focusIdsList = focusIdsList.add(2)
                        fakeFocusEngine.updateFocusItems(focusIdsList)
                    }
                }
            }
        }
    }
    // Remembered per favoriteClickAction, so the lambda follows the action passed now. The local
    // favorite flag is flipped before the action runs.
    val favoriteClick: () -> Unit = remember(favoriteClickAction) {
        {
            isCurrentSelect.value = !isCurrentSelect.value
            favoriteClickAction()
        }
    }
    val updater = LocalUiUpdater.current
    val refreshKey = remember { mutableIntStateOf(0) }
    LaunchedEffect(Unit) {
        // Waits for the next frame before passing refreshKey to handleEventForAnySingle, along
        // with the movie's runtime class name and its id.
        awaitFrame()
        handleEventForAnySingle(
            updater,
            refreshKey,
            movie::class.java.toString(),
            movie.id,
        )
    }

    // The buttons are rebuilt whenever the updater changes the refresh key
    key(refreshKey.intValue) {
        // Example: if the content is not available and the app is not in guest mode, the title is
        // how_to_watch; if it is available, the title is play whatever the mode.
        val buttonTitle = if (containsCheck) LocalAppLocalizator.current.engine.translateById(R.string.play) else
            LocalAppLocalizator.current.engine.translateById(if (AppConfigProvider.config.isGuestMode) R.string.sign_in_to_watch else R.string.how_to_watch)

        // Id 2 is appended under the same test that draws the favorite button, so the locked
        // layout keeps [1] for the unlock button.
        if(!isGuestMode && !locked.value) {
            focusIdsList = focusIdsList.add(2)
        }
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

            if (!locked.value) {
                // An ACL-blocked movie gets an empty row, although its id list is still built.
                if (!movie.isBlockedByAcl) {
                    CustomGradientButtonFakeFocusNew(
                        btTitle = buttonTitle,
                        imageDrawable = if (containsCheck) R.drawable.stb_ic_vod_play_bt else null,
                        clickAction = playClick,
                        isCurrentSelect = focusIdsList[0],
                        parentIndex = focusRequestersIndex,
                        fakeFocusEngine = fakeFocusEngine,
                        lastIds = focusIdsList,
                    )
                    Spacer(modifier = Modifier.size(getAppDimens().value8dp))
                    if (!isGuestMode) {
                        // Reads focusIdsList[1], which exists because the same not-guest,
                        // not-locked test appended 2 above.
                        CustomGradientButtonFakeFocusNew(
                            btTitle = "",
                            imageDrawable = if (isCurrentSelect.value) R.drawable.bt_fav_not_active else R.drawable.bt_fav_active,
                            clickAction = favoriteClick,
                            imageSize = Size(getAppDimens().value22dp.value, getAppDimens().value26dp.value),
                            topStart = getAppDimens().value22dp,
                            topEnd = getAppDimens().value22dp,
                            bottomStart = getAppDimens().value25dp,
                            bottomEnd = getAppDimens().value25dp,
                            isCurrentSelect = focusIdsList[1],
                            parentIndex = focusRequestersIndex,
                            fakeFocusEngine = fakeFocusEngine,
                            lastIds = focusIdsList,
                        )
                    }
                }
            } else {
                // Uses id 1 with updateFocusIds = true; the click passes the movie to
                // dialogManager.show, and the lastEnabledId collector above handles the unlock.
                CustomGradientButtonFakeFocusNew(
                    btTitle = LocalAppLocalizator.current.engine.translateById(R.string.button_unlock),
                    imageDrawable = R.drawable.stb_ic_lock,
                    clickAction = { dialogManager.show(movie) },
                    isCurrentSelect = focusIdsList[0],
                    parentIndex = focusRequestersIndex,
                    fakeFocusEngine = fakeFocusEngine,
                    lastIds = focusIdsList,
                    imageSize = Size(getAppDimens().value32dp.value, getAppDimens().value32dp.value),
                    updateFocusIds = true,
                )
            }
        }
    }
}

/**
 * TV-show row: play with id 1 when the show has episodes, select season or episode with id 2 when
 * it is also not ACL-blocked, and favorite with id 3 outside guest mode. While locked, the row
 * holds only an unlock button with id 1.
 */
@Composable
fun StbTvShowDetailsGridCardButtonsNew(
    show: TvShow,
    fakeFocusEngine: StbFakeFocusEngine,
    focusRequestersIndex: Int,
    favoriteClickAction: () -> Unit,
    selectClick: (StbTvShowsExtendedState) -> Unit,
    playClick: () -> Unit,
) {
    val containsCheck = isContentAvailable(show.free, show.purchaseInfo)
    val isCurrentSelect = remember {
        mutableStateOf(show.isFavorite)
    }
    // A null episode count is treated as zero, so such a show gets neither a play nor a select
    // button.
    val isPlayEnable = (show.episodeCount ?: 0) > 0
    val isSelectContentEnable = isPlayEnable && !show.isBlockedByAcl
    val isGuestMode = AppConfigProvider.config.isGuestMode
    val isFavEnable = !isGuestMode
    // Starts empty and is rebuilt on each composition; the ids 1, 2, 3 follow the left-to-right
    // order of the buttons.
    var focusIdsList: PersistentList<Int> = persistentListOf()
    val isCurrentSelectState = remember {
        derivedStateOf {
            fakeFocusEngine.currentParentIndex == focusRequestersIndex
        }
    }

    val locked = remember {
        mutableStateOf(show.isLocked && !PinCodeLockedUtils.isLockedChannelEnable(show.id))
    }
    val dialogManager = LocalDialogManager.current
    if (locked.value) {
        LaunchedEffect(Unit) {
            PinCodeLockedUtils.lastEnabledId.collectLatest {
                if (it != null) {
                    locked.value = show.id != it || !PinCodeLockedUtils.isLockedChannelEnable(it)
                    // Rebuilds the whole list by the same rules as the composition below, then
                    // pushes it; for example, 4 episodes, not blocked and not guest gives [1, 2,
                    // 3].
                    if (!locked.value && isCurrentSelectState.value) {
                        focusIdsList = focusIdsList.clear()
                        if (isPlayEnable && !locked.value) {
                            focusIdsList = focusIdsList.add(1)
                        }
                        if (isSelectContentEnable && !locked.value) focusIdsList = focusIdsList.add(2)
                        if (isFavEnable && !locked.value) focusIdsList = focusIdsList.add(3)
                        fakeFocusEngine.updateFocusItems(focusIdsList)
                    }
                }
            }
        }
    }

    // With zero episodes and not in guest mode the list is [3]; in guest mode with episodes it is
    // [1, 2].
    if (isPlayEnable && !locked.value) {
        focusIdsList = focusIdsList.add(1)
    }
    if (isSelectContentEnable && !locked.value) focusIdsList = focusIdsList.add(2)
    if (isFavEnable && !locked.value) focusIdsList = focusIdsList.add(3)

    // Remembered without a key, so this lambda holds the favoriteClickAction from the first
    // composition and flips the local flag before calling it.
    val favoriteClick: () -> Unit = remember {
        {
            isCurrentSelect.value = !isCurrentSelect.value
            favoriteClickAction()
        }
    }
    // Always passes StbTvShowsExtendedState.Common to selectClick.
    val selectContentClick: () -> Unit = remember {
        { selectClick(StbTvShowsExtendedState.Common) }
    }

    // Resyncs the local favorite flag whenever a show that is not equal to the previous one
    // arrives.
    LaunchedEffect(key1 = show) {
        isCurrentSelect.value = show.isFavorite
    }

    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        if (!locked.value) {
            if (!show.isBlockedByAcl) {
                if (isPlayEnable) {
                    val buttonTitle =
                        if (containsCheck) LocalAppLocalizator.current.engine.translateById(R.string.play) else
                            LocalAppLocalizator.current.engine.translateById(if (AppConfigProvider.config.isGuestMode) R.string.sign_in_to_watch else R.string.how_to_watch)
                    CustomGradientButtonFakeFocusNew(
                        btTitle = buttonTitle,
                        imageDrawable = if (containsCheck) R.drawable.stb_ic_vod_play_bt else null,
                        clickAction = playClick,
                        isCurrentSelect = focusIdsList[0],
                        parentIndex = focusRequestersIndex,
                        fakeFocusEngine = fakeFocusEngine,
                        lastIds = focusIdsList,
                    )
                    Spacer(modifier = Modifier.size(getAppDimens().value8dp))
                }
                if (isSelectContentEnable) {
                    val buttonTitle =
                        if (show.isWithSeason == true) LocalAppLocalizator.current.engine.translateById(R.string.button_select_season) else
                            LocalAppLocalizator.current.engine.translateById(R.string.button_select_episode)
                    CustomGradientButtonFakeFocusNew(
                        btTitle = buttonTitle,
                        clickAction = selectContentClick,
                        topStart = getAppDimens().value22dp,
                        topEnd = getAppDimens().value22dp,
                        bottomStart = getAppDimens().value25dp,
                        bottomEnd = getAppDimens().value25dp,
                        isCurrentSelect = focusIdsList[1],
                        parentIndex = focusRequestersIndex,
                        fakeFocusEngine = fakeFocusEngine,
                        lastIds = focusIdsList,
                    )
                    Spacer(modifier = Modifier.size(getAppDimens().value8dp))
                }
                if (!isGuestMode) {
                    CustomGradientButtonFakeFocusNew(
                        btTitle = "",
                        imageDrawable = if (isCurrentSelect.value) R.drawable.bt_fav_not_active else R.drawable.bt_fav_active,
                        clickAction = favoriteClick,
                        imageSize = Size(getAppDimens().value22dp.value, getAppDimens().value26dp.value),
                        topStart = getAppDimens().value22dp,
                        topEnd = getAppDimens().value22dp,
                        bottomStart = getAppDimens().value25dp,
                        bottomEnd = getAppDimens().value25dp,
                        isCurrentSelect = focusIdsList.last(),
                        parentIndex = focusRequestersIndex,
                        fakeFocusEngine = fakeFocusEngine,
                        lastIds = focusIdsList,
                    )
                }
            }
        } else {
            // Locked skips every append above, so this makes the list [1] for the unlock button.
            focusIdsList = focusIdsList.add(1)
            CustomGradientButtonFakeFocusNew(
                btTitle = LocalAppLocalizator.current.engine.translateById(R.string.button_unlock),
                imageDrawable = R.drawable.stb_ic_lock,
                clickAction = { dialogManager.show(show) },
                isCurrentSelect = focusIdsList[0],
                parentIndex = focusRequestersIndex,
                fakeFocusEngine = fakeFocusEngine,
                lastIds = focusIdsList,
                imageSize = Size(getAppDimens().value32dp.value, getAppDimens().value32dp.value),
                updateFocusIds = true
            )
        }
    }
}
