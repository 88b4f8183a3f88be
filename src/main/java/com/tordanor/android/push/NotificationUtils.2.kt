/*
 * Renders the mobile catch-up screen: a channel grid on the left and, to its right, a geoblock
 * notice, a PIN-lock notice, a date column with programmes, an empty state or a spinner. The
 * channel grid can hand back a LockedDialogDto through a callback. The screen keeps it in local
 * state and draws it as a PIN popup over the row inside the same Box. The selected catch-up is
 * mirrored into local state and resynced whenever the caller passes a new one. User choices leave
 * only through onAction, and lock status comes from the shared PinCodeLockedUtils.lastEnabledId
 * flow.
 */
@file:JvmName("NotificationUtils")

package com.tordanor.android.push

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_ui.MobileCatchupsChannelsGrid
import com.tordanor.android.base_ui.compose.common.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.popups.LockedDialogDto
import com.tordanor.android.base_ui.utils.MobileLockedPopup
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.catchup_core.entity.SelectedCatchupDto
import com.tordanor.android.catchup_ui.presentation.mobile.compose.CatchupsActions
import com.tordanor.android.epg_ui.presentation.MobileCatchupsDatesGrid
import com.tordanor.android.utils.device.MobileCatchupsProgramsGrid
import kotlin.reflect.KFunction1
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList

/**
 * Content appears only when selectedCatchupDataUsageDto is non-null and its catchupId equals the
 * id of the mirrored catch-up. For example, selected data for id 7 while catch-up 9 is shown
 * yields a spinner until data for 9 arrives. cachedDate picks which list from the data map reaches
 * the programmes grid.
 */
@Composable
fun MobileCatchupsMainScreenGrids(
    modifier: Modifier,
    currentGroupId: Int?,
    currentCatchup: Catchup?,
    selectedCatchupDataUsageDto: SelectedCatchupDto?,
    catchups: PersistentList<BaseIdEntity>,
    cachedDate: Long?,
    onAction: KFunction1<CatchupsActions, Unit>,
) {
    // Holds the lock dialog requested by the channel grid; null means no popup is drawn.
    val dialogDto: MutableState<LockedDialogDto<*>?> = remember {
        mutableStateOf(null)
    }
    // The initial value is used only on first composition, so the LaunchedEffect below keeps this
    // in step with later values of currentCatchup.
    val catchupChannelsGridsDto = remember {
        mutableStateOf(currentCatchup)
    }
    // Runs again each time currentCatchup changes by equality and copies it in, after that
    // composition has already used the previous value.
    LaunchedEffect(currentCatchup) {
        catchupChannelsGridsDto.value = currentCatchup
    }

    val requester = remember { FocusRequester() }
    // Remembered so the channel grid receives the same lambda instance across recompositions.
    val updateDialogDto = remember { { dto: LockedDialogDto<*>? -> dialogDto.value = dto } }

    // The caller's modifier goes to the inner Row, not to this Box, which always fills the
    // available space so the popup can sit above the row.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = modifier
                .fillMaxSize()
                .padding(start = appDimens.value16dp)
                .focusRequester(requester),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Holds the id of the channel last unlocked with the PIN; a locked channel whose id
            // matches it is treated as open.
            val lastEnabledChannelId = PinCodeLockedUtils.lastEnabledId.collectAsState()
            MobileCatchupsChannelsGrid(
                catchups,
                catchupChannelsGridsDto.value?.id,
                onAction,
                updateDialogDto,
            )

            // With no selected data at all, the area beside the channel grid shows only a spinner.
            if (selectedCatchupDataUsageDto != null) {
                val catchupId = selectedCatchupDataUsageDto.catchupId
                val data = selectedCatchupDataUsageDto.data

                if (catchupId == catchupChannelsGridsDto.value?.id) {
                    val catchupChannel = catchupChannelsGridsDto.value?.catchupChannel
                    // Channel is not available in the user's region
                    if (catchupChannel?.isBlockedByAcl == true) {
                        // weight(1f) lets this column take whatever width the channel grid leaves
                        // in the row.
                        Column(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Remembered because the drawable id never changes, so the DTO is
                            // built once for this branch.
                            val dto = remember {
                                LogoUrlDto(
                                    logoUrl = R.drawable.ic_stb_redesign_geoblock,
                                )
                            }
                            val colorFilter = ColorFilter.tint(appColors.textAndIcons.tertiary)

                            ImageGlideComponentNoOptimizing(
                                modifier = Modifier.size(appDimens.getDpByValue(40f)),
                                dto = dto,
                                contentScale = ContentScale.Inside,
                                colorFilter = colorFilter,
                            )
                            Spacer(modifier = Modifier.height(appDimens.value12dp))
                            // dropLast(1) removes the last character of the translated title
                            // before it is shown.
                            TextTitleS20(
                                text = LocalAppLocalizator.current
                                    .translateStringRes(R.string.geoblock_title).dropLast(1),
                                color = appColors.textAndIcons.tertiary,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                            )
                        }
                    } else {
                        // Locked channel that has not been unlocked with the PIN code
                        val listOfCatchupRegimeLocked = catchupChannelsGridsDto.value?.let { catchupChannel ->
                            (catchupChannel.catchupChannel?.locked == true && lastEnabledChannelId.value != catchupChannel.catchupChannel?.id)
                        } ?: false
                        // A channel with no catchupChannel, or with locked false or null, counts
                        // as unlocked. A locked one stays hidden unless its id equals the last
                        // PIN-enabled id.
                        if (listOfCatchupRegimeLocked) {
                            val text = LocalAppLocalizator.current
                                .translateStringRes(R.string.locked_channel_title)
                            Column(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1f),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                TextTitleS20(
                                    text = text,
                                    color = appColors.textAndIcons.tertiary,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                        } else {
                            // The map's keys are looked up with cachedDate below; an empty map
                            // shows the no-content placeholder instead of the date column.
                            if (data.isNotEmpty()) {
                                val controller = LocalCrutchDialogController.current
                                // Remembered once, so it keeps the controller and onAction from
                                // the first composition of this branch. It reads
                                // catchupChannelsGridsDto at click time and uses currentCatchup
                                // only when that state is null, hiding the controller before
                                // reporting the click.
                                val programsClick = remember {
                                    { programme: CatchupProgramme ->
                                        controller.hide()
                                        onAction(
                                            CatchupsActions.ProgrammeClick(
                                                programme = programme,
                                                catchup = catchupChannelsGridsDto.value ?: currentCatchup,
                                            )
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.width(appDimens.value8dp))
                                // Dates are passed in the map's key order together with the
                                // current cachedDate.
                                MobileCatchupsDatesGrid(
                                    dates = data.keys.toPersistentList(),
                                    cachedDate = cachedDate,
                                    onAction = onAction,
                                )
                                // Without a cached date, only the date column is drawn and no
                                // programmes grid appears.
                                if (cachedDate != null) {
                                    Spacer(modifier = Modifier.width(appDimens.value8dp))
                                    // If the map has no entry for cachedDate, the grid gets an
                                    // empty list instead of failing; catchupId here receives the
                                    // group id, not the catch-up id.
                                    MobileCatchupsProgramsGrid(
                                        modifier = Modifier.weight(1f),
                                        programs = data[cachedDate]?.toPersistentList() ?: persistentListOf(),
                                        catchupId = currentGroupId,
                                        onClick = programsClick,
                                    )
                                    Spacer(modifier = Modifier.width(appDimens.value16dp))
                                }
                            } else {
                                Box(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .weight(1f),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    MobileNoContentDefault(
                                        isSearch = false,
                                        isWithIcon = true,
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // The selected data belongs to a different catch-up than the one shown, so a
                    // spinner stands in until matching data arrives.
                    MobileCircularProgress()
                }
            } else {
                MobileCircularProgress()
            }
        }

        // Drawn after the Row inside the Box, so the popup is layered above the grids.
        val data = dialogDto.value
        if (data != null) {
            // Both confirming and cancelling clear dialogDto, which removes the popup on the next
            // recomposition.
            val success = remember { { _: Any? -> dialogDto.value = null } }
            val item = data.item
            // Only channel items get a popup; for any other item type, dialogDto stays set but
            // nothing is drawn.
            if (item is CatchupChannel) {
                // The title joins number and name, so channel 12 named News gives "12. News".
                MobileLockedPopup(
                    idToLock = item.id,
                    onClickCancel = remember {
                        {
                            dialogDto.value = null
                        }
                    },
                    title = "${item.number}. ${item.name}",
                    onClickOk = success,
                )
            }
        }
    }
}
