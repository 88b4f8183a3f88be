/*
 * Builds the programme list as a LazyColumn that acts as a single focus group. Focus entering the
 * group goes to the requester held in lastRequester, which focusInitialProgramme fills in for the
 * initial programme. The row content, StbTvPlayerCombinedInfoProgramsLambda3, is kept in the
 * composer and rebuilt only when one of its inputs changes. Both remembered values are read in a
 * fixed order, because composer slots are matched by position on each recomposition.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.tv_ui.presentation.stb.compose.player.ProgramActionDto

class StbTvPlayerCombinedInfoProgramsLambda0(
    private val modifier: Modifier,
    private val listState: LazyListState,
    private val items: ArrayList<*>,
    private val title: String,
    private val description: String,
    private val channelName: String,
    private val initialProgrammeItem: SmartCatchUpProgrammeItem,
    private val sizeLabel: Dp,
    private val onFocusChanged: (FocusRequester?) -> Unit,
    private val liveClick: () -> Unit,
    private val onProgramClick: (ProgramActionDto) -> Unit,
    private val selectedChannel: ChannelItem,
    private val lastRequester: MutableState<FocusRequester?>,
    private val sizeLabelMargin: Dp,
    private val catchupsText: String,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // When no change is reported and skipping is allowed, the whole list call is skipped and
        // the earlier output is kept.
        if (p1.shouldExecute(parametersChanged = (p2 and 3) != 2, flags = p2 and 1)) {
            // Focus properties block is created once and kept across recompositions
            var focusPropertiesBlock = p1.rememberedValue()
            if (focusPropertiesBlock === Composer.Empty) {
                // The enter lambda reads lastRequester.value when focus actually enters, not when
                // the block is made. So a requester stored later is still used, even though this
                // block is created only once. With no requester stored, FocusRequester.Default
                // falls back to normal focus search.
                focusPropertiesBlock = { properties: FocusProperties ->
                    properties.enter = { lastRequester.value ?: FocusRequester.Default }
                }
                p1.updateRememberedValue(focusPropertiesBlock)
            }
            // rememberedValue returns Any?, so the stored block has to be cast back to its
            // function type.
            @Suppress("UNCHECKED_CAST")
            val listModifier = modifier
                .focusProperties(focusPropertiesBlock as FocusProperties.() -> Unit)
                .focusGroup()
            // Rows are 32dp apart and centred vertically when they do not fill the height.
            val verticalArrangement = Arrangement.spacedBy(getAppDimens().value32dp, Alignment.CenterVertically)
            // The 80dp top and bottom padding lets the first and last rows scroll away from the
            // edges.
            val contentPadding = PaddingValues(top = getAppDimens().value80dp, bottom = getAppDimens().value80dp)
            val list = items
            // List content is rebuilt only when one of its keyed inputs changes
            val invalid = p1.changedInstance(list) or
                p1.changed(title) or
                p1.changed(description) or
                p1.changed(channelName) or
                p1.changedInstance(initialProgrammeItem) or
                p1.changed(sizeLabel.value) or
                p1.changed(onFocusChanged) or
                p1.changed(liveClick) or
                p1.changed(onProgramClick) or
                p1.changedInstance(selectedChannel) or
                p1.changed(sizeLabelMargin.value) or
                p1.changed(catchupsText)
            var lazyContent = p1.rememberedValue()
            // On first composition nothing is stored yet (Composer.Empty), so the content is
            // always built once.
            if (invalid || lazyContent === Composer.Empty) {
                lazyContent = StbTvPlayerCombinedInfoProgramsLambda3(
                    list,
                    title,
                    description,
                    channelName,
                    initialProgrammeItem,
                    sizeLabel,
                    onFocusChanged,
                    lastRequester,
                    liveClick,
                    onProgramClick,
                    selectedChannel,
                    sizeLabelMargin,
                    catchupsText,
                )
                p1.updateRememberedValue(lazyContent)
            }
            // The stored content is cast back to its class and used as the LazyColumn's item
            // builder.
            LazyColumn(
                modifier = listModifier,
                state = listState,
                contentPadding = contentPadding,
                verticalArrangement = verticalArrangement,
                content = lazyContent as StbTvPlayerCombinedInfoProgramsLambda3,
            )
        } else {
            p1.skipToGroupEnd()
        }
    }
}
