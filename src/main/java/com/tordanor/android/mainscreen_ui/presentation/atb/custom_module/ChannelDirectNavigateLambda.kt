/*
 * Turns a picked channel into a direct navigation to live TV. Each instance serves as a
 * (CategoryChannelDto) -> Unit callback and hands the built action to the view model's use case.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.custom_module

import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.CategoryChannelDto
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction

class ChannelDirectNavigateLambda(
    private val viewModel: StbCustomModuleViewModel
) : (CategoryChannelDto) -> Unit {

    override fun invoke(dto: CategoryChannelDto) {
        // The play item is built from the channel together with its category, both taken from the
        // same dto.
        val tvPlayItem = formTvPlayAction(dto.channelItem, NavigationItems.LIVE, dto.category)
        val action = CommonAction.DirectNavigateAction(
            NavigationItems.LIVE,
            tvPlayItem,
            NavigationItems.LIVE
        )
        viewModel.useCase.onAction(action)
    }
}
