/*
 * Holds navigation and playback state for the movie screens: the current GlobalMoviesModelState, a
 * stack of earlier NavigationItems, the selected movie and trailer flags. Callers push screens
 * with addPreviousGlobalVodState, read them with getPreviousGlobalVodState or getFirstStackItem,
 * and pop them with removeStateLastFromStack. getStateByNavAndDataType builds the state for a
 * target screen from the current one, and the caller then stores it with setGlobalMovieState. All
 * state is plain fields with no locking.
 */
package com.tordanor.android.base_core.domain.movie

import com.tordanor.android.base_core.domain.BaseModel
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.GlobalModelState
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.qa.SPlog

class MoviesModel : BaseModel {

    /**
     * The last element is the top of the stack, and addPreviousGlobalVodState never pushes an item
     * that is already in the list.
     */
    private var moviePrevieStatesStack: MutableList<NavigationItems> = mutableListOf()
    /**
     * The initial state is Main, so navItem starts as MOVIES.
     */
    private var globalVodModelState: GlobalMoviesModelState = GlobalMoviesModelState.Main(false, false, null, SourceDataType.DefaultType)

    fun setGlobalMovieState(state: GlobalMoviesModelState) {
        globalVodModelState = state
    }

    /**
     * contain and last are both read before any removal. For example, with stack [MOVIES,
     * MOVIE_PREVIEW], a current Preview state and state MOVIE_LIST, the first MOVIE_PREVIEW is
     * removed, leaving [MOVIES], and then MOVIE_LIST is pushed.
     */
    fun addPreviousGlobalVodState(state: NavigationItems) {
        var contain = false
        moviePrevieStatesStack.forEach {
            if (state == it) {
                contain = true
            }
        }
        val last = if (moviePrevieStatesStack.isNotEmpty()) moviePrevieStatesStack.last() else null
        // When the current state is Preview, its navItem equals MOVIE_PREVIEW, so both halves of
        // the second check test the same thing: is MOVIE_PREVIEW on top?
        if (globalVodModelState.navItem == NavigationItems.MOVIE_PREVIEW && (last == NavigationItems.MOVIE_PREVIEW || last == globalVodModelState.navItem))
            moviePrevieStatesStack.remove(NavigationItems.MOVIE_PREVIEW)
        // Only states that are not on the stack yet are pushed
        if (state != last && !contain) moviePrevieStatesStack.add(state)
    }

    /**
     * Pops the top item and does nothing on an empty stack.
     */
    fun removeStateLastFromStack() {
        if (moviePrevieStatesStack.isNotEmpty()) {
            try {
                moviePrevieStatesStack.removeAt(moviePrevieStatesStack.lastIndex)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Returns the bottom of the stack, or null when the stack is empty.
     */
    fun getFirstStackItem(): NavigationItems? {
        return if (moviePrevieStatesStack.isNotEmpty()) return moviePrevieStatesStack.firstOrNull() else null
    }

    fun clearMovieStateStack() {
        moviePrevieStatesStack.clear()
    }

    /**
     * Peeks at the top without removing it.
     */
    fun getPreviousGlobalVodState(): NavigationItems? {
        return if (moviePrevieStatesStack.isNotEmpty()) return moviePrevieStatesStack.lastOrNull() else null
    }

    fun getMovieGlobalState(): GlobalMoviesModelState {
        return globalVodModelState
    }

    /**
     * LIST, PLAYER and PREVIEW copy the type and titles from the current state and ignore the type
     * argument. MOVIES and CATEGORY_CONTENT use the argument. For MOVIES, extrasId is the bundle
     * item id only for CustomBundleType. Any other navValue gives null.
     */
    fun getStateByNavAndDataType(navValue: NavigationItems, type: SourceDataType, currentNavState: NavigationItems): GlobalMoviesModelState? {
        if (navValue == NavigationItems.MOVIE_LIST) return GlobalMoviesModelState.List(globalVodModelState.type, globalVodModelState.dataTitleDefault, globalVodModelState.dataTitleForOneItem, currentNavState)
        else if (navValue == NavigationItems.MOVIE_PLAYER) return GlobalMoviesModelState.Player(globalVodModelState.type, globalVodModelState.dataTitleDefault, globalVodModelState.dataTitleForOneItem)
        else if (navValue == NavigationItems.MOVIE_PREVIEW) return GlobalMoviesModelState.Preview(globalVodModelState.type, globalVodModelState.dataTitleDefault, globalVodModelState.dataTitleForOneItem, currentNavState)
        else if (navValue == NavigationItems.MOVIES) return GlobalMoviesModelState.Main(isFromCategoryContent = currentNavState == NavigationItems.MOVIE_CATEGORY_CONTENT, isFromMovieScreens = currentNavState.internalIdentifier == NavigationItems.MOVIES.internalIdentifier, extrasId = if (type is CustomSourceType.CustomBundleType) type.bundleItem?.id else null, type = type)
        else if (navValue == NavigationItems.MOVIE_CATEGORY_CONTENT) return GlobalMoviesModelState.CategoryContent(type)

        return null
    }

    /**
     * Each subclass fixes navItem. Player, CategoryContent and Main leave backFroScreen null, and
     * CategoryContent and Main keep empty titles.
     */
    sealed class GlobalMoviesModelState(open val type: SourceDataType = SourceDataType.DefaultType, open val dataTitleDefault: String = "", open val dataTitleForOneItem: String = "", open val navItem: NavigationItems, open val backFroScreen: NavigationItems? = null) : GlobalModelState {
        data class Player(override val type: SourceDataType, override val dataTitleDefault: String, override val dataTitleForOneItem: String) : GlobalMoviesModelState(navItem = NavigationItems.MOVIE_PLAYER)
        data class Preview(override val type: SourceDataType, override val dataTitleDefault: String, override val dataTitleForOneItem: String, override val backFroScreen: NavigationItems? = null) : GlobalMoviesModelState(navItem = NavigationItems.MOVIE_PREVIEW, backFroScreen = backFroScreen)
        data class List(override val type: SourceDataType, override val dataTitleDefault: String, override val dataTitleForOneItem: String, override val backFroScreen: NavigationItems? = null) : GlobalMoviesModelState(navItem = NavigationItems.MOVIE_LIST, backFroScreen = backFroScreen)
        data class CategoryContent(override val type: SourceDataType) : GlobalMoviesModelState(navItem = NavigationItems.MOVIE_CATEGORY_CONTENT)
        data class Main(val isFromCategoryContent: Boolean, val isFromMovieScreens: Boolean, val extrasId: Int?, override val type: SourceDataType) : GlobalMoviesModelState(type = type, navItem = NavigationItems.MOVIES)
    }

    /**
     * Logs the name before storing the value, including when it is null.
     */
    var selectedMovie: Movie? = null
        set(value) {
            SPlog.d("SELECTED VOD", " vod " + value?.name)
            field = value
        }

    private var isTrailerActive = false
    /**
     * Stays null until setTrailerPosirion is first called.
     */
    var trailerPosition: Long? = null
        private set
    private var isMoreLikeThis: Boolean = false

    // Returns the flag and resets it
    fun getIsMoreLikeThis(): Boolean {
        // A second call with no set in between returns false.
        val temp = isMoreLikeThis
        isMoreLikeThis = false
        return temp
    }

    fun setIsMoreLikeThis(isMoreLikeThis: Boolean) {
        this.isMoreLikeThis = isMoreLikeThis
    }

    fun getIsTrailerActive(): Boolean {
        return isTrailerActive
    }

    fun setIsTrailerActive(isTrailerActive: Boolean) {
        this.isTrailerActive = isTrailerActive
    }

    fun setTrailerPosirion(position: Long) {
        trailerPosition = position
    }

}
