/*
 * Defines the closed set of TV screen events as sealed subclasses of BaseAction, so a `when` over
 * TvAction can cover every case without an else branch. Events without data are singleton objects,
 * and events that carry data are data classes, so two actions with equal fields compare equal.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.analytics.ContentPlayReason

sealed class TvAction : BaseAction() {

    object OnBackAction : TvAction()
    /**
     * Carries a new global state with the channel and back-navigation target. isBackStep defaults
     * to false, so it is true only when a caller passes it.
     */
    data class UpdateModelAction(
        val state: TvModel.GlobalTvModelState,
        val channelItem: ChannelItem?,
        val backStateForStack: NavigationItems?,
        val isNeedNavigate: Boolean,
        val isBackStep: Boolean = false,
    ) : TvAction()

    data class SelectChannelAction(val channelItem: ChannelItem?, val playReason: ContentPlayReason? = null) : TvAction()

    data class RequestSmartCatchup(val channelItem: ChannelItem? = null) : TvAction()
    data class SelectTypeAction(val type: SourceDataType) : TvAction()
    data class SelectCategoryAction(val tvCategory: TvCategory) : TvAction()
    data object SelectSpecialChannel : TvAction()
    data object SelectRecently : TvAction()

    data class SelectCatchupProgramAction(val preSetupAction: Action) : TvAction()
    data class RequestChannelByNumber(
        val number: Int,
        val isNeedDoOnlyInSelectedCategory: Boolean,
        val isRequestByExternalModule: Boolean,
    ) : TvAction()

    object InitialAction : TvAction()
    data object OnMessageShown : TvAction()
    data object LoadTvShows : TvAction()
}
