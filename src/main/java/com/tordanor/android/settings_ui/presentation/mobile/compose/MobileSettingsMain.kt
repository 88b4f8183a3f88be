/*
 * Builds the mobile settings screen in Compose as a scrollable column of menu blocks, an optional
 * partner products row and a sign-out button. Each menu entry turns a tap into a
 * BrainAction.NavigateAction that names SETTINGS as source and return screen and hands it to
 * changeScreen; partner cards go through onAction instead. The QR code entries first ask for
 * camera permission through PermissionContract, navigating when it is granted and showing
 * QRCodePermissionDialog when it is refused. Dialog visibility is held in remembered
 * MutableState<Boolean> flags that are passed to the dialogs. On tablets the partner row gets
 * arrow buttons that move it three items at a time through scrollToPageStart.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.DetailsType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.common.PermissionContract
import com.tordanor.android.base_ui.common.PermissionType
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.ButtonTextDataType
import com.tordanor.android.base_ui.compose.mobile.components.ButtonsBlockTypeEnum
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHorizontalButtonWithIcon
import com.tordanor.android.base_ui.compose.mobile.components.MobileBasePopup
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsBlock
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS16
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeaderContent
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.getBottomBarPadding
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.getScreenFraction
import kotlin.reflect.KFunction1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Lays out the settings screen inside the caller's BoxScope; blocks are chosen from app config and
 * from the nullable rowWrapper on every composition, and the sign-out dialog is drawn after the
 * column.
 */
@Composable
fun BoxScope.MobileSettingsMain(
    changeScreen: (BrainAction) -> Unit,
    onAction: KFunction1<BrainAction, Unit>,
    exitPip: () -> Unit,
    rowWrapper: RowWrapper?,
    activeItemId: Int?,
) {
    // Remembered so the sign-out dialog stays open across recompositions; the same state object is
    // handed to LogOutDialog together with onAction and exitPip.
    val showDialog = remember { mutableStateOf(false) }
    val controlsBottomPadding = getBottomBarPadding()
    // Only whether the link is null matters here: a non-null link adds the account block, and its
    // value is not used.
    val accountSettingsLink = AppConfigProvider.getConfig().getSystemProvider().getAccountSettingsLink()
    // When a kids profile is active, the general settings block (settings, language, parental, QR
    // code) is left out, while the account, My List and partner blocks still follow their own
    // conditions.
    val isKidsProfileActive = AppConfigProvider.getConfig().getIsKidsProfileActive()

    MobileScreenColumnLayout(modifier = Modifier.semantics { }.verticalScroll(rememberScrollState())) {
        if (!isKidsProfileActive) MobileSettingsItemsBlock(changeScreen = changeScreen)
        accountSettingsLink?.let {
            MobileAccountSettingsItemsBlock(changeScreen = changeScreen)
        }
        MobileMyListSettingsItemsBlock(changeScreen = changeScreen)
        // The partner row appears only when a row wrapper was supplied; activeItemId only decides
        // where the row starts scrolled.
        rowWrapper?.let {
            PartnersRow(
                wrapper = rowWrapper,
                onAction = onAction,
                activeItemId = activeItemId,
            )
        }
        // Bottom padding comes from getBottomBarPadding, so the button's distance from the screen
        // bottom follows that helper rather than a fixed value.
        MobileButtonsBlock(
            modifier = Modifier.padding(top = 8.dp, bottom = controlsBottomPadding),
            type = ButtonsBlockTypeEnum.SINGLE_RIGHT,
            leftButton = ButtonTextDataType(
                id = 3,
                text = MobileSettingsMenuItemsEnum.SIG_OUT.getLocalizedTitleTextStr(),
            ) {
                // The tap only raises the flag; the dialog itself is shown by the check below on
                // the next recomposition.
                showDialog.value = true
            },
            rightButton = null,
        )
    }

    // Drawn outside the scrolling column, so the dialog does not scroll with the menu.
    if (showDialog.value == true) {
        LogOutDialog(
            onAction = onAction,
            showDialog = showDialog,
            exitPip = exitPip,
            modifier = Modifier.semantics { },
        )
    }
}

/**
 * General settings block; three entries navigate directly, while the QR code entry first goes
 * through a camera permission request.
 */
@Composable
fun MobileSettingsItemsBlock(changeScreen: (BrainAction) -> Unit) {
    // Remembered flag for the permission-refused dialog; it is set from the launcher callback and
    // cleared by QRCodePermissionDialog.
    val showQRCodeDialog = remember {
        mutableStateOf(false)
    }

    // The result is read as a pair of permission name and granted flag; results for any permission
    // other than CAMERA are ignored.
    val launcher: ActivityResultLauncher<PermissionType> = rememberLauncherForActivityResult(
        contract = PermissionContract(),
        onResult = { result ->
            if (result.first == android.Manifest.permission.CAMERA) {
                // Granted: opens the QR code screen with SETTINGS as source and return target, the
                // same shape used by the other entries.
                if (result.second) {
                    changeScreen(
                        BrainAction.NavigateAction(
                            NavigationItems.SETTINGS,
                            NavigationItems.SETTINGS_QR_CODE,
                            NavigationItems.SETTINGS,
                            CommonAction.DirectNavigateAction(NavigationItems.SETTINGS_QR_CODE, null, NavigationItems.SETTINGS),
                            false,
                        ),
                    )
                } else {
                    // Refused: shows the dialog that offers to open the app's system settings
                    // instead of navigating.
                    showQRCodeDialog.value = true
                }
            }
        },
    )

    // Each direct entry builds NavigateAction(SETTINGS, target, SETTINGS,
    // DirectNavigateAction(target, null, SETTINGS), false), so only the target differs between
    // them.
    MobileComponentsBlock {
        MobileBaseHorizontalButtonWithIcon(
            itemTitle = MobileSettingsMenuItemsEnum.SETTINGS.getLocalizedTitleTextStr(),
            itemTextColor = getAppColors().primaryAndAccent.accentTextColor,
        ) {
            changeScreen(
                BrainAction.NavigateAction(
                    NavigationItems.SETTINGS,
                    NavigationItems.SETTINGS,
                    NavigationItems.SETTINGS,
                    CommonAction.DirectNavigateAction(NavigationItems.SETTINGS, null, NavigationItems.SETTINGS),
                    false,
                ),
            )
        }

        MobileBaseHorizontalButtonWithIcon(
            itemTitle = MobileSettingsMenuItemsEnum.LANGUAGE.getLocalizedTitleTextStr(),
            itemTextColor = getAppColors().primaryAndAccent.accentTextColor,
        ) {
            changeScreen(
                BrainAction.NavigateAction(
                    NavigationItems.SETTINGS,
                    NavigationItems.LANGUAGE,
                    NavigationItems.SETTINGS,
                    CommonAction.DirectNavigateAction(NavigationItems.LANGUAGE, null, NavigationItems.SETTINGS),
                    false,
                ),
            )
        }

        MobileBaseHorizontalButtonWithIcon(
            itemTitle = MobileSettingsMenuItemsEnum.PARENTAL.getLocalizedTitleTextStr(),
            itemTextColor = getAppColors().primaryAndAccent.accentTextColor,
        ) {
            changeScreen(
                BrainAction.NavigateAction(
                    NavigationItems.SETTINGS,
                    NavigationItems.PARENTAL,
                    NavigationItems.SETTINGS,
                    CommonAction.DirectNavigateAction(NavigationItems.PARENTAL, null, NavigationItems.SETTINGS),
                    false,
                ),
            )
        }

        MobileBaseHorizontalButtonWithIcon(
            itemTitle = MobileSettingsMenuItemsEnum.QR_CODE.getLocalizedTitleTextStr(),
            itemTextColor = getAppColors().primaryAndAccent.accentTextColor,
        ) {
            // Navigation for this entry happens only in the launcher callback above, after the
            // permission result arrives.
            launcher.launch(PermissionType.CameraType)
        }
    }

    // Shown only after a refused camera request; every button of the dialog and a dismiss reset
    // the flag to false.
    if (showQRCodeDialog.value == true) {
        QRCodePermissionDialog(showDialog = showQRCodeDialog)
    }
}

/**
 * Single-entry block for the account screen, shown by MobileSettingsMain only when the account
 * settings link is not null.
 */
@Composable
fun MobileAccountSettingsItemsBlock(changeScreen: (BrainAction) -> Unit) {
    MobileComponentsBlock {
        MobileBaseHorizontalButtonWithIcon(
            itemTitle = MobileSettingsMenuItemsEnum.ACCOUNT.getLocalizedTitleTextStr(),
            itemTextColor = getAppColors().primaryAndAccent.accentTextColor,
        ) {
            changeScreen(
                BrainAction.NavigateAction(
                    NavigationItems.SETTINGS,
                    NavigationItems.SETTINGS_ACCOUNT,
                    NavigationItems.SETTINGS,
                    CommonAction.DirectNavigateAction(NavigationItems.SETTINGS_ACCOUNT, null, NavigationItems.SETTINGS),
                    false,
                ),
            )
        }
    }
}

/**
 * Same camera permission flow as MobileSettingsItemsBlock, paired here with a switch-profile entry
 * that opens SETTINGS_PROFILE; each block registers its own launcher and dialog flag.
 */
@Composable
fun MobileSettingsKidsProfileItemsBlock(changeScreen: (BrainAction) -> Unit) {
    val showQRCodeDialog = remember {
        mutableStateOf(false)
    }

    // Handles only the CAMERA result: granted opens the QR code screen, refused raises
    // showQRCodeDialog.
    val launcher: ActivityResultLauncher<PermissionType> = rememberLauncherForActivityResult(
        contract = PermissionContract(),
        onResult = { result ->
            if (result.first == android.Manifest.permission.CAMERA) {
                if (result.second) {
                    changeScreen(
                        BrainAction.NavigateAction(
                            NavigationItems.SETTINGS,
                            NavigationItems.SETTINGS_QR_CODE,
                            NavigationItems.SETTINGS,
                            CommonAction.DirectNavigateAction(NavigationItems.SETTINGS_QR_CODE, null, NavigationItems.SETTINGS),
                            false,
                        ),
                    )
                } else {
                    showQRCodeDialog.value = true
                }
            }
        },
    )

    MobileComponentsBlock {
        MobileBaseHorizontalButtonWithIcon(
            itemTitle = MobileSettingsMenuItemsEnum.SWITCH_PROFILE.getLocalizedTitleTextStr(),
            itemTextColor = getAppColors().primaryAndAccent.accentTextColor,
        ) {
            changeScreen(
                BrainAction.NavigateAction(
                    NavigationItems.SETTINGS,
                    NavigationItems.SETTINGS_PROFILE,
                    NavigationItems.SETTINGS,
                    CommonAction.DirectNavigateAction(NavigationItems.SETTINGS_PROFILE, null, NavigationItems.SETTINGS),
                    false,
                ),
            )
        }

        MobileBaseHorizontalButtonWithIcon(
            itemTitle = MobileSettingsMenuItemsEnum.QR_CODE.getLocalizedTitleTextStr(),
            itemTextColor = getAppColors().primaryAndAccent.accentTextColor,
        ) {
            launcher.launch(PermissionType.CameraType)
        }
    }

    if (showQRCodeDialog.value == true) {
        QRCodePermissionDialog(showDialog = showQRCodeDialog)
    }
}

/**
 * The navigation action is built on each composition and captured by the click lambda, so a tap
 * always sends the action built in the latest composition.
 */
@Composable
fun MobileMyListSettingsItemsBlock(changeScreen: (BrainAction) -> Unit) {
    val myListAction = BrainAction.NavigateAction(
        NavigationItems.SETTINGS,
        NavigationItems.MY_LIST_MAIN,
        NavigationItems.SETTINGS,
        CommonAction.DirectNavigateAction(NavigationItems.MY_LIST_MAIN, null, NavigationItems.SETTINGS),
        false,
    )
    MobileComponentsBlock {
        MobileBaseHorizontalButtonWithIcon(
            itemTitle = MobileSettingsMenuItemsEnum.MY_LIST.getLocalizedTitleTextStr(),
            itemTextColor = getAppColors().primaryAndAccent.accentTextColor,
        ) {
            changeScreen(myListAction)
        }
    }
}

/**
 * Shows the partner products as a horizontal row of fixed-size cards under a type header; a card
 * tap sends onAction a TransferToMovieInfoAction for that item.
 */
@Composable
private fun PartnersRow(
    wrapper: RowWrapper,
    onAction: KFunction1<BrainAction, Unit>,
    activeItemId: Int?,
) {
    val context = LocalContext.current
    // A no-op, so onCardClick below ends up doing nothing but the navigation in onItemClick.
    val onItemFocused: (Context, BaseNameEntity, Int, Int) -> Unit = { _, _, _, _ -> }
    // Opens the short info screen for the tapped item with DetailsType.PARTNER_PRODUCT; rowId and
    // focusedItem are always 0 here.
    val onItemClick: (BaseNameEntity) -> Unit = { item ->
        onAction(
            BrainAction.NavigateAction(
                NavigationItems.SETTINGS,
                NavigationItems.PARTNER_PRODUCT_SHORT_INFO,
                NavigationItems.SETTINGS,
                CommonAction.TransferToMovieInfoAction(
                    itemId = item.getId(),
                    navigateAnime = false,
                    rowId = 0,
                    focusedItem = 0,
                    itemType = DetailsType.PARTNER_PRODUCT,
                ),
                false,
            ),
        )
    }
    val onCardClick: (BaseNameEntity, Int, Int) -> Unit = { item, index, itemsCount ->
        onItemFocused(context, item, index, itemsCount)
        onItemClick(item)
    }

    // Starts the row at the active item, or at the first one when it is not found
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = remember {
            // Example: items with ids 5, 9, 12 and activeItemId 9 give index 1; activeItemId 7
            // gives -1, coerced to 0; a null activeItemId gives 0. The remember has no keys, so
            // later changes to activeItemId do not move the row.
            activeItemId?.let {
                wrapper.getItems().indexOfFirst { it.getId() == activeItemId }.coerceAtLeast(0)
            } ?: 0
        },
    )

    // key(isPortrait) below drops and rebuilds the whole row on rotation, so the keyless
    // remembered cardSize is computed again with the new width and fraction.
    val isPortrait: Boolean by isPortrait()
    val isTablet = isTablet()
    key(isPortrait) {
        val screenWidthFraction = getScreenFraction(isPortrait)
        val configuration = LocalConfiguration.current
        val t8 = getAppDimens().value8dp
        val linePadding = if (isPortrait) getAppDimens().value24dp else getAppDimens().value16dp
        // Tablet example with screen fraction 1, screenWidthDp 800, t8 8dp and linePadding 24dp:
        // (800 - 40) / 3 = 253.3dp wide and 253.3 × 0.562 = 142.4dp high. Phone example with
        // fraction 1 and width 400: 400 × 0.54133 = 216.5dp wide and 121.7dp high.
        val cardSize = remember {
            if (isTablet) {
                // three cards per screen width, minus the paddings around them
                val cardWidth =
                    ((configuration.screenWidthDp * screenWidthFraction).dp - (2 * t8 + linePadding)) / 3
                DpSize(cardWidth, cardWidth * 0.562f)
            } else {
                val cardWidth = (configuration.screenWidthDp * screenWidthFraction * 0.54133f).dp
                DpSize(cardWidth, cardWidth * 0.562f)
            }
        }

        // On tablets the column spans only the screen fraction; on phones it takes the full width.
        val modifiers =
            if (isTablet) Modifier.fillMaxWidth(screenWidthFraction) else Modifier.wrapContentWidth().fillMaxWidth(1f)
        Column(
            modifier = modifiers,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header text comes from the wrapper's row type; phones indent it by 16dp to line
            // up with the row's start padding.
            TextTitleS16(
                text = getTypeHeader(wrapper.getType(), false),
                textColor = getAppColors().textAndIcons.primary,
                modifier = Modifier.padding(start = if (isTablet) 0.dp else getAppDimens().value16dp),
            )

            Spacer(modifier = Modifier.height(t8))

            // The Box lets the tablet arrows overlay the row, pinned to its left and right centre.
            Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                // Each card draws only an empty box of cardSize; rowWidth uses the same screen
                // fraction as the card width, and focus is off for touch use.
                MobileBaseHorizontalRowWithHeaderContent(
                    dto = ListDto(list = wrapper.getItems()),
                    cardContent = { _, _ ->
                        Box(modifier = Modifier.size(cardSize))
                    },
                    onClick = { item, index ->
                        onCardClick(item, index, wrapper.getItems().size)
                    },
                    lazyRowState = listState,
                    rowWidth = (configuration.screenWidthDp * screenWidthFraction).dp,
                    cardHeight = cardSize.height,
                    cardWidth = cardSize.width,
                    onItemFocused = { },
                    stubItem = remember { PartnerProductItem(-1, "") },
                    isLoading = false,
                    shouldShowSelectedItem = true,
                    isFocusable = false,
                    startPadding = if (isTablet) 0.dp else getAppDimens().value16dp,
                )
                // Arrows are added only on tablets; both share listState, so they read and move
                // the same scroll position.
                if (isTablet) {
                    RowArrowControllerLeft(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = getAppDimens().value8dp),
                        state = listState,
                    )
                    RowArrowControllerRight(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = getAppDimens().value8dp),
                        state = listState,
                    )
                }
            }
        }
    }
}

/**
 * Left arrow; derivedStateOf re-reads canScrollBackward from the list state and recomposes only
 * when that value flips, turning the arrow fully opaque or fully transparent.
 */
@Composable
fun RowArrowControllerLeft(state: LazyListState, modifier: Modifier) {
    val showArrow = remember { derivedStateOf { state.canScrollBackward } }
    val coroutineScope = rememberCoroutineScope()
    Box(
        modifier = modifier
            .alpha(if (showArrow.value) 1f else 0f)
            .size(getAppDimens().value44dp)
            .background(getAppColors().surface.opacityDark60, shape = CircleShape)
            .clip(CircleShape)
            .clickable(enabled = true, onClick = { scrollToPageStart(state, coroutineScope, false) }),
        contentAlignment = Alignment.Center,
    ) {
        // Arrow icon tinted with the primary text and icon colour; the empty content description
        // gives it no spoken label.
        Image(
            painter = painterResource(R.drawable.ic_controls_arrow_left),
            contentDescription = "",
            modifier = Modifier.height(getAppDimens().value24dp),
            colorFilter = ColorFilter.tint(getAppColors().textAndIcons.primary),
        )
    }
}

/**
 * Right arrow, the mirror of the left one, shown while canScrollForward is true and paging forward
 * on tap.
 */
@Composable
fun RowArrowControllerRight(state: LazyListState, modifier: Modifier) {
    val coroutineScope = rememberCoroutineScope()
    val showArrow = remember { derivedStateOf { state.canScrollForward } }
    Box(
        modifier = modifier
            .alpha(if (showArrow.value) 1f else 0f)
            .size(getAppDimens().value44dp)
            .background(getAppColors().surface.opacityDark60, shape = CircleShape)
            .clip(CircleShape)
            .clickable(enabled = true, onClick = { scrollToPageStart(state, coroutineScope, true) }),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_controls_arrow_right),
            contentDescription = "",
            modifier = Modifier.height(getAppDimens().value24dp),
            colorFilter = ColorFilter.tint(getAppColors().textAndIcons.primary),
        )
    }
}

/**
 * Example with firstVisibleItemIndex 4 and 9 items: forward gives 7; from 7 forward, 10 is coerced
 * to 8, the last index; backward from 2, -1 is coerced to 0.
 */
private fun scrollToPageStart(
    state: LazyListState,
    coroutineScope: CoroutineScope,
    isForward: Boolean,
) {
    // moves three items in the chosen direction, kept within the list bounds
    val calculatedIndex = if (isForward) {
        (state.firstVisibleItemIndex + 3).coerceAtMost(state.layoutInfo.totalItemsCount - 1)
    } else {
        (state.firstVisibleItemIndex - 3).coerceAtLeast(0)
    }
    // Runs in the caller's remembered composition scope, so a pending scroll is cancelled when the
    // arrow leaves composition; scrollToItem jumps without animation.
    coroutineScope.launch {
        state.scrollToItem(index = calculatedIndex)
    }
}

/**
 * Dialog shown after camera permission is refused; dismissing it or pressing either button sets
 * the flag false, and Allow also asks the navigation config to open the app's settings, doing
 * nothing more if that config is null.
 */
@Composable
fun QRCodePermissionDialog(showDialog: MutableState<Boolean>) {
    AlertDialog(
        onDismissRequest = {
            showDialog.value = false
        },
        confirmButton = {
            TextButton(
                onClick = {
                    showDialog.value = false
                    AppConfigProvider.getConfig().getAppConfigNavigation()?.openApplicationsSettings()
                },
            ) {
                // Button labels and the message are looked up through the app localizator by
                // string resource id instead of stringResource.
                Text(text = LocalAppLocalizator.current.engine.translateById(R.string.allow))
            }
        },
        dismissButton = {
            TextButton(
                onClick = {
                    showDialog.value = false
                },
            ) {
                Text(text = LocalAppLocalizator.current.engine.translateById(R.string.cancel))
            }
        },
        text = {
            Text(text = LocalAppLocalizator.current.engine.translateById(R.string.permissions_required))
        },
        containerColor = MaterialTheme.colorScheme.surface,
    )
}
