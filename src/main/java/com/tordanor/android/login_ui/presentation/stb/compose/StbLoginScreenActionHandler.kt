/*
 * Forwards each Action to one of several view models, or to a use case inside one, using an
 * integer kind fixed at construction. The receiver is typed Any and is cast inside each branch, so
 * the caller must pair kind with a receiver of the matching class. A mismatch throws
 * ClassCastException only when invoke runs, not when the handler is built. Because the class
 * implements (Action) -> Unit, it can be passed wherever a plain action callback is expected.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleViewModel

class StbLoginScreenActionHandler(
    private val kind: Int,
    private val receiver: Any,
) : (Action) -> Unit {

    override fun invoke(action: Action) {
        // Several kinds share a target: 0 and every value in 12..20 reach StbLoginViewModel
        // directly, and 2..11 reach MobileLoginViewModel. Any kind not matched, such as 29 or -1,
        // falls to else and is cast to StbCustomModuleViewModel.
        when (kind) {
            0 -> (receiver as StbLoginViewModel).onAction(action)

            1 -> (receiver as StbLiveEventsViewModel).useCase.onAction(
                action,
            )

            in 2..11 -> (receiver as MobileLoginViewModel).onAction(
                action,
            )

            in 12..20 -> (receiver as StbLoginViewModel).onAction(
                action,
            )

            21 -> (receiver as StbMainViewModel).tvUseCase.onAction(
                action,
            )

            22 -> (receiver as StbMainViewModel).moviesUseCase.onAction(
                action,
            )

            23 -> (receiver as StbMainViewModel).tvShowUseCase.onAction(
                action,
            )

            24 -> (receiver as StbMainViewModel).mainScreenUseCase.onAction(
                action,
            )

            // Kind 25 reaches the same tvUseCase as kind 21.
            25 -> (receiver as StbMainViewModel).tvUseCase.onAction(
                action,
            )

            26 -> (receiver as StbCustomModuleViewModel).tvUseCase.onAction(
                action,
            )

            27 -> (receiver as StbCustomModuleViewModel).catchupUseCase.onAction(
                action,
            )

            28 -> (receiver as StbCustomModuleViewModel).moviesUseCase.onAction(
                action,
            )

            else -> (receiver as StbCustomModuleViewModel).tvShowUseCase.onAction(
                action,
            )
        }
    }
}
