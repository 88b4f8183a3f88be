/*
 * Keeps the navigation and selection state for the TV show screens: the current
 * GlobalTvShowModelState, the selected show, season and episode, trailer data, and a back stack of
 * NavigationItems. Callers set the current state with setGlobalTvShowState, and
 * addPreviousGlobalVodState reads it to decide whether to drop a preview entry before pushing a
 * new one. getStateByNavAndDataType builds a new state from a target screen, a data type and the
 * current screen, but does not store it. The more-like-this flag is read once, because its getter
 * resets it.
 */
package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.GlobalModelState
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType

class TvShowModel {

    /**
     * Until setGlobalTvShowState is called, the current state is Main with DefaultType and no
     * extras, so navItem is TV_SHOW.
     */
    private var globalTvShowModelState: GlobalTvShowModelState = GlobalTvShowModelState.Main(
        isFromCategoryContent = false,
        isFromShowsScreen = false,
        type = SourceDataType.DefaultType,
        extrasId = null,
    )
    var selectedTvShowItem: TvShow? = null
    var selectedSeasonItem: TvShowSeason? = null
    var selectedEpisodeItem: TvShowEpisode? = null
    var isLastRequestetUrlTrailer: Boolean = false
    /**
     * Stays null until setTrailerPosirion is called, because the setter is private.
     */
    var trailerPosition: Long? = null
        private set

    /**
     * The last element is the top of the back stack, and addPreviousGlobalVodState never pushes an
     * item that is already present.
     */
    private val tvShowPrevieStatesStack: MutableList<NavigationItems> = mutableListOf()
    private var isMoreLikeThis = false

    fun setGlobalTvShowState(state: GlobalTvShowModelState) {
        globalTvShowModelState = state
    }

    // Adds the state only if it is not in the stack yet; a stale preview entry is dropped while on the preview screen
    fun addPreviousGlobalVodState(state: NavigationItems) {
        // Any occurrence of state already in the stack blocks the push at the end.
        var count = 0
        if (tvShowPrevieStatesStack.isNotEmpty()) tvShowPrevieStatesStack.forEach { item -> if (state == item) ++count }

        var lastItem: NavigationItems? = null
        if (tvShowPrevieStatesStack.isNotEmpty()) {
            lastItem = tvShowPrevieStatesStack.last()
        }

        // remove drops only the first TV_SHOW_PREVIEW. Example: with stack [TV_SHOW,
        // TV_SHOW_PREVIEW], current state Preview and state TV_SHOW_LIST, the stack becomes
        // [TV_SHOW] and then [TV_SHOW, TV_SHOW_LIST].
        if (globalTvShowModelState.navItem == NavigationItems.TV_SHOW_PREVIEW) {
            if (lastItem == NavigationItems.TV_SHOW_PREVIEW || lastItem == globalTvShowModelState.navItem) {
                tvShowPrevieStatesStack.remove(NavigationItems.TV_SHOW_PREVIEW)
            }
        }

        // lastItem is the top from before any removal. So with stack [TV_SHOW, TV_SHOW_PREVIEW]
        // and state TV_SHOW_PREVIEW while on preview, the preview is removed, nothing is pushed,
        // and [TV_SHOW] is left.
        if (state != lastItem) if (count == 0) tvShowPrevieStatesStack.add(state)
    }

    fun removeStateLastFromStack() {
        if (tvShowPrevieStatesStack.isNotEmpty()) tvShowPrevieStatesStack.removeAt(tvShowPrevieStatesStack.lastIndex)
    }

    fun getTvShowGlobalState() = globalTvShowModelState

    /**
     * Returns null for any navValue other than the six TV show screens and leaves
     * globalTvShowModelState unchanged.
     */
    fun getStateByNavAndDataType(
        navValue: NavigationItems,
        type: SourceDataType,
        currentNavState: NavigationItems,
    ): GlobalTvShowModelState? {
        var mModelState: GlobalTvShowModelState? = null

        when (navValue) {
            NavigationItems.TV_SHOW_CATEGORY_CONTENT -> mModelState = GlobalTvShowModelState.CategoryContent(type = type)

            // isFromShowsScreen is true for any item that shares TV_SHOW's internalIdentifier,
            // while isFromCategoryContent needs an exact match. extrasId is set only for
            // CustomBundleType and is null when that type has no bundleItem.
            NavigationItems.TV_SHOW -> mModelState = GlobalTvShowModelState.Main(
                isFromShowsScreen = currentNavState.internalIdentifier == NavigationItems.TV_SHOW.internalIdentifier,
                isFromCategoryContent = currentNavState == NavigationItems.TV_SHOW_CATEGORY_CONTENT,
                type = type,
                extrasId = if (type is CustomSourceType.CustomBundleType) type.bundleItem?.id else null
            )

            NavigationItems.TV_SHOW_LIST -> mModelState = GlobalTvShowModelState.List(
                type = type,
                backFromScreen = currentNavState
            )

            NavigationItems.TV_SHOW_EPISODES_LIST -> mModelState = GlobalTvShowModelState.EpisodesList(
                type = type,
                backFromScreen = currentNavState
            )

            NavigationItems.TV_SHOW_PREVIEW -> mModelState = GlobalTvShowModelState.Preview(
                type = type,
                backFromScreen = currentNavState
            )

            NavigationItems.TV_SHOW_PLAYER -> mModelState = GlobalTvShowModelState.Player(type = type)

            else -> mModelState = null
        }
        return mModelState
    }

    /**
     * Resets the flag after reading it, so a second call returns false until setIsMoreLikeThis is
     * called again.
     */
    fun getIsMoreLikeThis(): Boolean {
        val returnBack = isMoreLikeThis
        isMoreLikeThis = false
        return returnBack
    }

    fun setIsMoreLikeThis(isBack: Boolean) {
        isMoreLikeThis = isBack
    }

    /**
     * Looks at the top of the stack without popping it, and returns null when the stack is empty.
     */
    fun getPreviousGlobalState(): NavigationItems? {
        var global: NavigationItems? = null
        if (tvShowPrevieStatesStack.isNotEmpty()) {
            global = tvShowPrevieStatesStack.last()
        }
        return global
    }

    /**
     * Returns the oldest entry, or null when the stack is empty.
     */
    fun getFirstStackItem(): NavigationItems? {
        var itemState: NavigationItems? = null
        if (tvShowPrevieStatesStack.isNotEmpty()) {
            itemState = tvShowPrevieStatesStack.first()
        }
        return itemState
    }

    fun clearStateStack() {
        tvShowPrevieStatesStack.clear()
    }

    fun setTrailerPosirion(trailerPosition: Long) {
        this.trailerPosition = trailerPosition
    }

    /**
     * Each subclass fixes its own navItem. Main, Player and CategoryContent always have a null
     * backFromScreen.
     */
    sealed class GlobalTvShowModelState(open val type: SourceDataType, open val navItem: NavigationItems, open val backFromScreen: NavigationItems?) : GlobalModelState {
        data class Main(val isFromShowsScreen: Boolean, val isFromCategoryContent: Boolean, val extrasId: Int?, override val type: SourceDataType) : GlobalTvShowModelState(type, NavigationItems.TV_SHOW, null)

        data class Preview(override val type: SourceDataType, override val backFromScreen: NavigationItems? = null) : GlobalTvShowModelState(type, NavigationItems.TV_SHOW_PREVIEW, backFromScreen)

        data class List(override val type: SourceDataType, override val backFromScreen: NavigationItems? = null) : GlobalTvShowModelState(type, NavigationItems.TV_SHOW_LIST, backFromScreen)

        data class EpisodesList(override val type: SourceDataType, override val backFromScreen: NavigationItems? = null) : GlobalTvShowModelState(type, NavigationItems.TV_SHOW_EPISODES_LIST, backFromScreen)

        data class Player(override val type: SourceDataType) : GlobalTvShowModelState(type, NavigationItems.TV_SHOW_PLAYER, null)

        /**
         * Reading type gives the argument that was passed in, because the override replaces the
         * DefaultType given to the base class.
         */
        data class CategoryContent(override val type: SourceDataType) : GlobalTvShowModelState(SourceDataType.DefaultType, NavigationItems.TV_SHOW_CATEGORY_CONTENT, null)
    }
}
