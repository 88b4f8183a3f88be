/*
 * Keeps the catch-up selection for one channel: the chosen item, programme and date, a list
 * restore position, the previous navigation item, the play reason, and the current screen state.
 * Channel and id lookups read through selectedCatchupItem, so an item should be selected first.
 * updateTypeForState builds a new state from globalState without storing it, so the caller must
 * assign the result.
 */
package com.tordanor.android.base_core.domain.tv_core.catchup

import com.tordanor.android.base_core.domain.GlobalModelState
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.analytics.ContentPlayReason
import com.tordanor.android.base_core.domain.tv_core.ChannelModel

class CatchupModel(val channelModel: ChannelModel) {
    var selectedCatchupItem: CatchupItem? = null

    var selectedProgramme: CatchupProgramme? = null
    private var selectedDate: Long? = null
    var previousNavItem: NavigationItems? = null
    var playReason: ContentPlayReason? = null

    private var restorePosition: Int = 0

    /**
     * Starts on the main catch-up screen, with no screen to return to and the default source type.
     */
    var globalState: GlobalCatchupModelState = GlobalCatchupModelState.Main(backFromScreen = null, type = SourceDataType.DefaultType)

    /**
     * Resets only the selection; restorePosition, playReason and globalState keep their values.
     */
    fun clearCatchupData() {
        selectedCatchupItem = null
        selectedDate = null
        selectedProgramme = null
        previousNavItem = null
    }

    fun getSelectedDateForCurrentCatchup(): Long? {
        return selectedDate
    }

    fun setSelectedDate(selectedDate: Long?) {
        this.selectedDate = selectedDate
    }

    fun getRestoredPosition(): Int {
        return restorePosition
    }

    fun setRestorePosition(restorePosition: Int) {
        this.restorePosition = restorePosition
    }

    fun getChannelForCurrentProgramme(): CatchupChannel? {
        return selectedCatchupItem?.catchup?.catchupChannel
    }

    /**
     * Throws NullPointerException when no item is selected or its catchup is null, because of the
     * non-null assertion.
     */
    fun getCatchupIdForCurrentProgramme(): Int {
        return selectedCatchupItem?.catchup?.id!!
    }

    fun getSelectedCatchup(): Catchup? {
        return selectedCatchupItem?.catchup
    }

    /**
     * Each subclass fixes its own navItem; only Main passes a backFromScreen, and the others leave
     * it null.
     */
    sealed class GlobalCatchupModelState(
        open val navItem: NavigationItems,
        open val backFromScreen: NavigationItems? = null,
        open val type: SourceDataType
    ) : GlobalModelState {
        data class Main(override val backFromScreen: NavigationItems?, override val type: SourceDataType) : GlobalCatchupModelState(
            navItem = NavigationItems.CATCH_UP,
            backFromScreen = backFromScreen,
            type = type
        )

        data class CONTENT(override val type: SourceDataType) : GlobalCatchupModelState(navItem = NavigationItems.CATCH_UP_CONTENT, type = type)
        data class PLAYER(override val type: SourceDataType) : GlobalCatchupModelState(navItem = NavigationItems.CATCH_UP_PLAYER, type = type)
    }

    /**
     * Explicit casts are needed because globalState is a var and cannot be smart cast. Each branch
     * copies the current state and changes only type, so Main(X, DefaultType) yields Main(X,
     * type).
     */
    fun updateTypeForState(type: SourceDataType): GlobalCatchupModelState {
        return when (globalState) {
            is GlobalCatchupModelState.Main -> {
                val state = (globalState as GlobalCatchupModelState.Main)
                state.copy(type = type)
            }
            is GlobalCatchupModelState.CONTENT -> {
                val state = (globalState as GlobalCatchupModelState.CONTENT)
                state.copy(type = type)
            }
            is GlobalCatchupModelState.PLAYER -> {
                val state = (globalState as GlobalCatchupModelState.PLAYER)
                state.copy(type = type)
            }
        }
    }

}
