/*
 * Defines the closed set of events the main frame can receive as one sealed class extending
 * BaseEvent, so a `when` over BrainEvent can be exhaustive. Cases without a payload are singleton
 * objects. The rest are data classes carrying navigation targets, results, callbacks, theme,
 * locale or server-sent data.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.sse.SseDataDto

sealed class BrainEvent : BaseEvent() {

    object SignRegEvent : BrainEvent()

    object InitialEvent : BrainEvent()

    data class ErrorEvent(val dataResult: DataResult<*>) : BrainEvent()

    data class NavigateEvent(
            val from: NavigationItems?,
            val to: NavigationItems?,
            val globalDestination: NavigationItems,
            val isColdNavigation: Boolean,
            val isNeedClearPinValues: Boolean
    ) : BrainEvent()

    /**
     * action is a var, so unlike most fields here it can be reassigned after the event is built;
     * from is null when omitted.
     */
    data class PreNavigationSetupEvent(var action: Action, val from: NavigationItems? = null) : BrainEvent()

    data class PreNavigationClearingEvent(val item: NavigationItems, val isForceNavigation: Boolean) : BrainEvent()

    object ChangeProviderEvent : BrainEvent()

    object LogoutEvent : BrainEvent()

    object LoginFinishedEvent : BrainEvent()

    object ReLoginFinishedEvent : BrainEvent()

    /**
     * onErrorResult is nullable, so a re-login can be requested with no error handler.
     */
    data class ReLoginEvent(val onErrorResult: (suspend (DataResult<Any>) -> Boolean)?) : BrainEvent()

    /**
     * deepLink is a var and can be replaced after creation; postAction is a suspending callback
     * that receives a Boolean.
     */
    data class DeepLinkEvent(var deepLink: DeepLink, val postAction: suspend (Boolean) -> Unit, val from: NavigationItems, val isModuleExist: Boolean) : BrainEvent()

    object ActivityStopEvent : BrainEvent()

    data object ValidateSessionEvent : BrainEvent()

    data class UpdateUserInteractionEvent(val isBlocked: Boolean) : BrainEvent()

    data class ThemeChangeEvent(val appTheme: ThemeItem, val isNeedAlwaysReset: Boolean) : BrainEvent()

    data class LocaleChangeEvent(val string: String) : BrainEvent()

    object NavBarOrientationEvent : BrainEvent()

    object ClearEvent : BrainEvent()

    object ScreenOnEvent : BrainEvent()

    object ScreenOffEvent : BrainEvent()

    data class SseEvent(val sseDataDto: SseDataDto) : BrainEvent()

    /**
     * The getter returns null, and no subclass here overrides it, so every BrainEvent reports no
     * navigation item.
     */
    override val navItem: NavigationItems?
        get() = null
}
