/*
 * Defines a closed set of action types, all subclasses of BaseAction, carrying payloads for
 * session, navigation, deep-link, server-sent-event, theme, screen and locale events. Because the
 * class is sealed, a `when` over BrainAction with no else branch must name every subtype, so
 * adding one breaks each such `when` until it is updated.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.sse.SseDataDto

sealed class BrainAction : BaseAction() {

    /**
     * A null callback means none was supplied; otherwise it takes a DataResult and returns a
     * Boolean.
     */
    data class ReLoginAction(val onErrorResult: (suspend (DataResult<Any>) -> Boolean)?) : BrainAction()
    object ReLoginFinishedAction : BrainAction()
    object LoginDoneAction : BrainAction()
    object LogoutAction : BrainAction()
    object ChangeProviderAction : BrainAction()
    /**
     * As a data object this has a readable toString, while the plain objects print with the
     * default identity form.
     */
    data object ValidateSessionAction : BrainAction()
    object ActivityStopAction : BrainAction()
    data object ClearBulkAction : BrainAction()
    data class SseActionCustom(val sseDataDto: SseDataDto) : BrainAction()
    data class SseAction(val sseDataDto: SseDataDto, val to: NavigationItems) : BrainAction()
    object NavBarOrientationAction : BrainAction()
    data class PreNavigateClearing(val receiver: NavigationItems, val isForceNavigation: Boolean = false) : BrainAction()
    /**
     * preSetupAction is a var yet still part of equals and hashCode, so reassigning it changes how
     * the instance compares and hashes.
     */
    data class PreNavigationSetupAction(var preSetupAction: Action, val destination: NavigationItems) : BrainAction()
    /**
     * isNeedClearPinValues defaults to true, so keeping pin values needs an explicit false.
     */
    data class NavigateAction(val from: NavigationItems?, val to: NavigationItems?, val globalFeatureState: NavigationItems,
                              val preSetupAction: Action?, val coldNavigation: Boolean, val isNeedClearPinValues: Boolean = true) : BrainAction()

    /**
     * postAction is a lambda that takes part in equals, so two instances built with separately
     * created lambdas usually compare unequal.
     */
    data class DeepLinkBrainAction(var deepLink: DeepLink,
                                   val destination: NavigationItems,
                                   val postAction: suspend (Boolean) -> Unit,
                                   val from: NavigationItems, val isModuleExist: Boolean) : BrainAction()

    data class ThemeChangeAction(val appTheme: ThemeItem, val isNeedAlwaysReset: Boolean) : BrainAction()
    data class UpdateUserInteractionAction(val isBlocked: Boolean) : BrainAction()
    data class ErrorAction(val dataResult: DataResult<*>) : BrainAction()
    object ScreenOnAction : BrainAction()
    object ScreenOffAction : BrainAction()

    object SignRegAction : BrainAction()
    data class LocaleChangeAction(val string: String) : BrainAction()
}
