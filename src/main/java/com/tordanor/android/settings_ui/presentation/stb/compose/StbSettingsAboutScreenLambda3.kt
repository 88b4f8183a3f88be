/*
 * Builds the contents of either an about-screen lazy list or a catchup channel grid from one
 * class. The private primary constructor keeps every value in untyped slots. Each public
 * constructor fills those slots by position and fixes classId, 0 for the list and 1 for the grid.
 * invoke receives the lazy scope and casts the slots back to the types its constructor stored. It
 * then emits one item per element, plus an optional credits button on the list.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupsChannelGridItem
import com.tordanor.android.settings_core.InternalAboutState
import kotlinx.collections.immutable.PersistentList
import androidx.collection.MutableScatterMap
import kotlin.reflect.KFunction

/**
 * Lazy list / lazy grid content builder; classId 0 fills the about list, classId 1 the catchup channel grid.
 */
class StbSettingsAboutScreenLambda3 private constructor(
    private val classId: Int,
    private val list: List<*>,
    private val flag: Boolean,
    private val aboutOrMap: Any?,
    private val aboutStateOrController: Any?,
    private val actionOrSelectedIndex: Any?,
    private val focusRequesterOrCallback: Any?,
    private val creditsStateOrListener: Any?
) : Function1<Any?, Unit> {
    /**
     * List variant: the slots hold about, aboutState, the action function, the credits focus
     * requester and a Boolean state. flag decides whether the credits button is added.
     */
    constructor(
        list: List<*>,
        flag: Boolean,
        about: StbSettingsUiState.About,
        aboutState: InternalAboutState,
        kFunction: KFunction<*>,
        focusRequester: FocusRequester,
        mutableState: MutableState<Boolean>
    ) : this(
        0, list, flag, about, aboutState, kFunction, focusRequester, mutableState
    )

    /**
     * Grid variant: the slots hold the scatter map, the nav bar controller, a nullable Int, a
     * callback and the listener. z lands in flag and is passed to every grid cell.
     */
    constructor(
        persistentList: PersistentList<*>,
        mutableScatterMap: MutableScatterMap<*, *>,
        navBarController: NavBarController,
        num: Int?,
        function1: Function1<*, *>,
        z: Boolean,
        stbBaseListScreenStateListener: StbBaseListScreenStateListener
    ) : this(
        1, persistentList, z, mutableScatterMap, navBarController, num, function1, stbBaseListScreenStateListener
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        // The casts succeed only for the constructor that set classId. p1 must be a LazyListScope
        // for 0 and a LazyGridScope otherwise.
        when (this.classId) {
            0 -> {
                val about = aboutOrMap as StbSettingsUiState.About
                val aboutState = aboutStateOrController as InternalAboutState
                val kFunction = actionOrSelectedIndex as KFunction<*>
                val focusRequester = focusRequesterOrCallback as FocusRequester
                val mutableState = creditsStateOrListener as MutableState<Boolean>
                val content = p1 as LazyListScope
                // Each element gets a row with its index, so a list of 3 with flag true yields 4
                // items: rows 0 to 2 and then the credits button.
                content.itemsIndexed(list) { index, item ->
                    StbSettingsAboutListItem(index, item, about, aboutState, kFunction)
                }
                // The credits entry is appended only when enabled.
                if (flag) {
                    content.item {
                        StbMovieNightCreditsButton(focusRequester, mutableState)
                    }
                }
            }
            else -> {
                val persistentList = list as PersistentList<*>
                val mutableScatterMap = aboutOrMap as MutableScatterMap<*, *>
                val navBarController = aboutStateOrController as NavBarController
                // A null num passes this cast because the target type is nullable.
                val num = actionOrSelectedIndex as Int?
                val function1 = focusRequesterOrCallback as Function1<*, *>
                val stbBaseListScreenStateListener = creditsStateOrListener as StbBaseListScreenStateListener
                val content = p1 as LazyGridScope
                // Cells are created by count alone, so 5 channels give cells 0 to 4, and each cell
                // receives the whole list and its own index.
                content.items(persistentList.size) { index ->
                    StbCatchupsChannelGridItem(
                        index,
                        persistentList,
                        mutableScatterMap,
                        navBarController,
                        num,
                        function1,
                        flag,
                        stbBaseListScreenStateListener
                    )
                }
            }
        }
    }
}
