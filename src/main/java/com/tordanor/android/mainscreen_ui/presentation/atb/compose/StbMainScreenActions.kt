/*
 * Turns one (Any?) -> Unit callback into one of two view-model actions, chosen by classId. Each
 * branch casts the argument to the type it expects, wraps it in a CommonAction and sends it to
 * mainScreenUseCase.onAction.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose

import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.CategoryChannelDto
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel

/**
 * classId 0 stores the time of the last incorrect PIN entry; any other classId opens the given
 * channel in Live TV.
 */
class StbMainScreenActions(private val viewModel: StbMainViewModel, private val classId: Int) : (Any?) -> Unit {
            override fun invoke(it: Any?) {
                if (this.classId == 0) {
                    // The cast throws if the argument is null or not a Long, so callers built with
                    // classId 0 must pass the time as a Long.
                    val time = CommonAction.SetLastIncorrectPinCodeTime(it as Long)
                    viewModel.mainScreenUseCase.onAction(time)
                } else {
                    // A null argument or any other type throws here, so callers with a non-zero
                    // classId must pass a CategoryChannelDto.
                    val categoryChannel = it as CategoryChannelDto
                    val live = NavigationItems.LIVE
                    // NavigationItems.LIVE goes both into formTvPlayAction and twice into
                    // DirectNavigateAction, so every channel from this branch lands in Live TV
                    // along with its own category.
                    val action = formTvPlayAction(categoryChannel.channelItem, live, categoryChannel.category)
                    val directNavigateAction = CommonAction.DirectNavigateAction(live, action, live)
                    viewModel.mainScreenUseCase.onAction(directNavigateAction)
                }
            }
        }
