/*
 * Routes one Function1 entry point to one of 29 numbered callbacks, or a fallback, used by Compose
 * screens for EPG, live events, login, main, settings, keyboard, TV and my list. Each branch casts
 * p1, arg0 and arg1 to the types that branch expects, so a caller must pick the classId that
 * matches the values it captured; a mismatch throws ClassCastException only when invoke runs. Many
 * branches are DisposableEffect bodies that attach a UiUpdater, player or lifecycle observer and
 * return the onDispose handle that detaches it. The other branches dispatch actions, update
 * dialogs or write Compose state.
 */
package com.tordanor.android.my_list_ui.stb.compose

import android.content.Context
import android.content.pm.ActivityInfo
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import coil3.size.connectionEngine
import coil3.size.systemProvider
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.FullScreenController
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.removeWhitespaces
import com.tordanor.android.base_ui.compose.minabox.MinaBoxItem
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardState
import com.tordanor.android.base_ui.compose.stb.action_helpers.formLiveEventsDetailsAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.formSignInLinkWithToken
import com.tordanor.android.base_ui.getPaymentMethod
import com.tordanor.android.base_ui.tryBrowser
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideItemContent
import com.tordanor.android.epg_ui.presentation.stb.StbEpgDialogData
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsListUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.player.getNewItemForSelect
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleViewModel
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.SettingsModel
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.tv_ui.presentation.TvListUiState
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.android.ui_mobile.compose.MobileMainAppLambda18
import com.tordanor.android.ui_mobile.compose.MobileMainAppLambda33
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import java.net.URL
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Shared callback holder: classId selects which screen callback runs, arg0 and arg1 are its captured values.
@Suppress("UNCHECKED_CAST")
class MyListScreenLambda1(val classId: Int, val arg0: Any?, val arg1: Any?) : Function1<Any?, Any?> {

    /**
     * Fixes classId to 3 and puts content in arg0 and function in arg1, which are the slots branch
     * 3 reads, so the argument order here is the reverse of the stored slots.
     */
    constructor(function: Function1<*, *>, content: ProgramGuideItemContent) : this(3, content, function)

    /**
     * Most branches return Unit. The DisposableEffectScope branches return the onDispose result,
     * which DisposableEffect needs as its cleanup handle, and branch 3 returns a MinaBoxItem.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        // Row click handler: arg0 is the DialogManager and arg1 the action dispatcher.
        0 -> {
            val dialogManager = arg0 as DialogManager
            val item = p1 as RowItemClickData
            // Blocked ACL is checked first, so a blocked item shows the locked popup even if its
            // content is unavailable.
            if (item.isBlockedAcl) {
                dialogManager.updateDialogDto(
                    PopupDto(
                        textToDisplay = item.name ?: "",
                        priceSettings = item.priceSettings,
                        isLocked = true,
                        itemId = item.item.id
                    )
                )
            } else if (!item.isContentAvailable) {
                // Unavailable content gets an unlocked purchase popup only for channels; any other
                // unavailable item falls through to its action like available content.
                if (item.item is ChannelItem) {
                    val data = item.item as ChannelItem
                    // The popup's externalId depends on how the channel is sold.
                    dialogManager.updateDialogDto(
                        PopupDto(
                            textToDisplay = item.name ?: "",
                            priceSettings = item.priceSettings,
                            isLocked = false,
                            itemId = data.id,
                            externalId = if (getPaymentMethod(data.channel.priceSettings) == PaymentMethod.PER_SET) {
                                // For PER_SET the id comes from the first price setting's content
                                // set; null or empty priceSettings give a null externalId.
                                data.channel.priceSettings?.firstOrNull()?.contentSet?.externalId
                            } else {
                                // Any other payment method, including a null result from
                                // getPaymentMethod, uses the channel's own externalId.
                                data.channel.externalId
                            },
                        )
                    )
                } else {
                    (arg1 as (Action?) -> Unit)(item.action)
                }
            } else {
                (arg1 as (Action?) -> Unit)(item.action)
            }
            // Every path ends here, so the row click always returns Unit whether it opened a popup
            // or dispatched the action.
            Unit
        }
        // The Int argument is cast but never used. This branch clears the clicked program and then
        // the dialog item, so both are reset whatever value is passed.
        1 -> {
            p1 as Int
            (arg0 as GridClickHelper).updateClickedProgram(null)
            (arg1 as CrutchDialogController).updateCrutchDialogItem(null)
            // Returns Unit once both the clicked program and the dialog item have been cleared.
            Unit
        }
        // Attaches the UiUpdater to the EPG view model while the effect is in composition.
        2 -> {
            val scope = p1 as DisposableEffectScope
            val model = arg0 as MobileEpgViewModel
            model.uiUpdater = (arg1 as UiUpdater)
            scope.onDispose {
                // Detaches on dispose so the view model does not hold an updater from a
                // composition that has left.
                model.uiUpdater = null
            }
        }
        // Looks up the layout entry for the index and passes it through the wrapped function,
        // whose result must be a MinaBoxItem or the cast throws.
        3 -> {
            val index = p1 as Int
            (arg1 as (Any?) -> Any?)(
                (arg0 as ProgramGuideItemContent).layoutInfo.invoke(index)
            ) as MinaBoxItem
        }
        // PIN dialog success: runs onPinCorrect from the captured data, then clears the shared
        // dialog state.
        4 -> {
            p1 as Int
            (arg0 as StbEpgDialogData).onPinCorrect.invoke()
            (arg1 as MutableState<StbEpgDialogData?>).value = null
            Unit
        }
        // Receives a token from a login flow.
        5 -> {
            val token = p1 as String
            // Builds a sign-in link from the base string in arg1 and the token, then hands it to
            // tryBrowser with the captured Context.
            tryBrowser((arg0 as Context), formSignInLinkWithToken((arg1 as String), token))
            Unit
        }
        // Same attach and detach pattern for the mobile live events view model.
        6 -> {
            val scope = p1 as DisposableEffectScope
            val model = arg0 as MobileLiveEventsViewModel
            model.uiUpdater = (arg1 as UiUpdater)
            scope.onDispose {
                model.uiUpdater = null
            }
        }
        // Opens details from the live events list, using the list state's type as the source.
        7 -> {
            val selectedItem = p1 as LiveEvent
            // An id of -1 is skipped, so that item dispatches no action.
            if (selectedItem.id != -1) {
                (arg1 as (LiveEventsAction) -> Unit)(formLiveEventsDetailsAction(
                    selectedItem,
                    NavigationItems.LIVE_EVENTS_LIST,
                    (arg0 as MobileLiveEventsListUiState.Content).state.type
                ))
            }
            Unit
        }
        // Opens details from the main screen with the captured SourceDataType; unlike branch 7
        // there is no id check.
        8 -> {
            val selectedItem = p1 as LiveEvent
            (arg1 as (LiveEventsAction) -> Unit)(formLiveEventsDetailsAction(selectedItem, NavigationItems.LIVE_EVENTS_MAIN, (arg0 as SourceDataType)))
            Unit
        }
        // Player controls for live events: Next and Prev pick a neighbour from the paged items,
        // and Back leaves the player.
        9 -> {
            val action = p1 as MediaAction
            when (action) {
                // Next asks getNewItemForSelect for the following item (forward = true).
                MediaAction.Next -> {
                    val newSelectedItem = getNewItemForSelect(
                        (arg0 as MobileLiveEventsPlayerUiState.Content).selectedItem,
                        true, (arg0 as MobileLiveEventsPlayerUiState.Content).pagingSourceItems
                    )
                    // Dispatches only when a different item was found, so a null result or the
                    // same id dispatches nothing.
                    if (newSelectedItem != null && newSelectedItem.id != (arg0 as MobileLiveEventsPlayerUiState.Content).selectedItem?.id) {
                        (arg1 as (LiveEventsAction) -> Unit)(LiveEventsAction.SelectItemAction(newSelectedItem))
                    }
                }
                // Prev does the same search backward (forward = false).
                MediaAction.Prev -> {
                    val newSelectedItem = getNewItemForSelect(
                        (arg0 as MobileLiveEventsPlayerUiState.Content).selectedItem,
                        false, (arg0 as MobileLiveEventsPlayerUiState.Content).pagingSourceItems
                    )
                    // Same guard as Next: a null result or the current item's id dispatches no
                    // SelectItemAction.
                    if (newSelectedItem != null && newSelectedItem.id != (arg0 as MobileLiveEventsPlayerUiState.Content).selectedItem?.id) {
                        (arg1 as (LiveEventsAction) -> Unit)(LiveEventsAction.SelectItemAction(newSelectedItem))
                    }
                }
                // Back dispatches OnBackAction(false); every other MediaAction is ignored.
                MediaAction.Back -> {
                    (arg1 as (LiveEventsAction) -> Unit)(LiveEventsAction.OnBackAction(false))
                }
                else -> {
                }
            }
            // Every MediaAction, handled or ignored, ends with Unit.
            Unit
        }
        // Counts matching ids. For example, with event id 42 a call with 42 raises the counter
        // from 0 to 1, and a call with 7 leaves it unchanged.
        10 -> {
            val counter = arg1 as MutableIntState
            if ((p1 as Int) == (arg0 as LiveEvent).id) {
                counter.intValue = counter.intValue + 1
            }
            Unit
        }
        11 -> {
            val scope = p1 as DisposableEffectScope
            val model = arg0 as StbLiveEventsViewModel
            model.uiUpdater = (arg1 as UiUpdater)
            scope.onDispose {
                model.uiUpdater = null
            }
        }
        // Kids profile type picked during login.
        12 -> {
            val kidsProfileType = p1 as KidsProfileType
            val state = arg0 as LoginDomainState.SelectKidsProfileType
            // A profile that already has an id is updated by passing the old and new copies; a
            // profile with a null id only has its type selected.
            if (state.profile.id != null) {
                val updatedProfile = state.profile.copy(profileTypeId = kidsProfileType.id)
                (arg1 as MobileLoginViewModel).onAction(
                    LoginAction.UpdateProfileTypeAction(state.profile, updatedProfile)
                )
            } else {
                (arg1 as MobileLoginViewModel).onAction(
                    LoginAction.SelectKidsProfileTypeAction(
                        state.profile.copy(
                            profileTypeId = kidsProfileType.id
                        )
                    )
                )
            }
            Unit
        }
        // Attach and detach pattern for the STB main view model.
        13 -> {
            val scope = p1 as DisposableEffectScope
            val model = arg0 as StbMainViewModel
            model.uiUpdater = (arg1 as UiUpdater)
            scope.onDispose {
                model.uiUpdater = null
            }
        }
        // Banner click: a banner with null content is ignored.
        14 -> {
            val content = (p1 as BannersContentEntity).content
            if (content != null) {
                (arg0 as DialogManager).updateDialogDto(
                    LockedDialogDto(
                        content,
                        MobileMainAppLambda18((arg1 as MutableState<Any?>), 4)
                    )
                )
            }
            Unit
        }
        // Attach and detach pattern for the STB custom module view model.
        15 -> {
            val scope = p1 as DisposableEffectScope
            val model = arg0 as StbCustomModuleViewModel
            model.uiUpdater = (arg1 as UiUpdater)
            scope.onDispose {
                model.uiUpdater = null
            }
        }
        // Owns the player for the effect's lifetime.
        16 -> {
            val scope = p1 as DisposableEffectScope
            val player = arg0 as ExoPlayerMedia3
            val playerState = arg1 as MutableState<Any?>
            scope.onDispose {
                // The player is released before the state is cleared, so no reader of the state is
                // left holding a released player.
                player.release()
                playerState.value = null
            }
        }
        // Adds one lazy list item per entry in the ListDto data; an empty list adds none.
        17 -> {
            val content = p1 as LazyListIntervalContent
            content.items(
                (arg0 as ListDto).data.size,
                itemContent = ComposableLambdaImpl(
                    295839722,
                    MobileMainAppLambda33((arg1 as () -> Unit), 1),
                    true
                )
            )
            Unit
        }
        // Attach and detach pattern for the mobile my list view model.
        18 -> {
            val scope = p1 as DisposableEffectScope
            val model = arg0 as MobileMyListViewModel
            model.uiUpdater = (arg1 as UiUpdater)
            scope.onDispose {
                model.uiUpdater = null
            }
        }
        // Attach and detach pattern for the STB my list view model.
        19 -> {
            val scope = p1 as DisposableEffectScope
            val model = arg0 as StbMyListViewModel
            model.uiUpdater = (arg1 as UiUpdater)
            scope.onDispose {
                model.uiUpdater = null
            }
        }
        // The SettingsDomainState argument is cast but not used.
        20 -> {
            p1 as SettingsDomainState
            val controller = (arg0 as MediaController)
            // The player is reset back to the list before SignRegAction is dispatched.
            controller.resetPlayerIfNeed(isNeedBackToSearch = false, isNeedBackToList = true, needCheckLastState = false)
            (arg1 as (BrainAction) -> Unit)(BrainAction.SignRegAction)
            Unit
        }
        // Kids profile type picked in settings.
        21 -> {
            val kidsProfileType = p1 as KidsProfileType
            val profile = (arg0 as MobileSettingsUiState.SelectKidsProfileType).profile
            // An existing profile is saved with both copies and true. A profile with a null id
            // opens the create profile screen with isKidsProfile set to true and the chosen type.
            if (profile.id != null) {
                val updatedProfile = profile.copy(profileTypeId = kidsProfileType.id)
                (arg1 as MobileSettingsViewModel).onAction(SettingsAction.OnUpdateProfile(profile, updatedProfile, true))
            } else {
                (arg1 as MobileSettingsViewModel).changeScreen(
                    SettingsDomainState.ProfileScreen(
                        InternalProfileStates.CreateProfile(
                            profile.copy(
                                isKidsProfile = true,
                                profileTypeId = kidsProfileType.id
                            )
                        )
                    )
                )
            }
            Unit
        }
        // arg0 is read at call time, so a Detected state written after this holder was built still
        // takes effect.
        22 -> {
            val qrCodeData = p1 as String
            // Once the camera state is Detected, further scans dispatch nothing.
            if ((arg0 as Ref.ObjectRef<*>).element !is SettingsModel.QrCameraState.Detected) {
                (arg1 as (SettingsAction.OnQrCodeDetectedAction) -> Unit)(SettingsAction.OnQrCodeDetectedAction(qrCodeData))
            }
            Unit
        }
        // Keyboard confirm: whitespace is removed before use, so "12 34" becomes "1234".
        23 -> {
            val text = p1 as String
            (arg0 as StbKeyboardState).additionalConfirmAction(text.removeWhitespaces())
            (arg1 as StbKeyboardController).updateFieldData(
                text.removeWhitespaces(),
                (arg0 as StbKeyboardState).activeFieldType
            )
            Unit
        }
        // Stores the whitespace-free text in the field type captured in arg1, then updates
        // keyboard visibility.
        24 -> {
            val text = p1 as String
            (arg0 as StbKeyboardController).updateFieldData(text.removeWhitespaces(), (arg1 as KeyboardFieldType))
            (arg0 as StbKeyboardController).updateKeyboardVisibility()
            Unit
        }
        // Reads the connection values synchronously and delivers them inside a coroutine on the
        // given scope.
        25 -> {
            val scope = p1 as CoroutineScope
            // The !! operator throws NullPointerException here, before anything is launched, when
            // connectionEngine, its serverHost or its serverUrl is null.
            val serverHost = connectionEngine?.serverHost!!
            val serverUrl = connectionEngine?.serverUrl!!
            // A null systemProvider counts as no network.
            val isNetworkAvailable = systemProvider?.isNetworkAvailable() ?: false
            scope.launch {
                (arg0 as (Boolean, String, URL) -> Unit)(isNetworkAvailable, serverHost, serverUrl)
            }
            Unit
        }
        // Attach and detach pattern for the mobile TV view model.
        26 -> {
            val scope = p1 as DisposableEffectScope
            val model = arg0 as MobileTvViewModel
            model.uiUpdater = (arg1 as UiUpdater)
            scope.onDispose {
                model.uiUpdater = null
            }
        }
        // Channel click on the TV list builds a play action using the list state's type as the
        // source.
        27 -> {
            val item = p1 as ChannelItem
            (arg1 as (TvAction) -> Unit)(formTvPlayAction(item, NavigationItems.TV_LIST, (arg0 as TvListUiState.Content).state.type))
            Unit
        }
        // Full-screen toggle. Non-phone configs only write the flag to state; phones change the
        // activity orientation.
        28 -> {
            val displayEnabled = p1 as Boolean
            val controller = arg0 as FullScreenController
            // On phones the controller must be a MobileSingleActivity, otherwise the cast throws.
            if (!AppConfigProvider.getConfig().isPhone()) {
                (arg1 as MutableState<Boolean>).value = displayEnabled
            } else {
                // true gives sensor landscape and enters full screen; false gives sensor portrait
                // and leaves it. System bars are shown in both cases.
                val newOrientation =
                    if (displayEnabled) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                (controller as MobileSingleActivity).setupDisplayStateParamAndAwaitTarget(
                    newDisplayOrientation = newOrientation,
                    goToFullScreenMode = displayEnabled,
                    showSystemBars = true,
                    landScapeCloseDirectionLeft = false
                )
            }
            Unit
        }
        else -> {
            // Any classId outside 0 to 28 lands here: a lifecycle observer that calls arg1 on each
            // ON_RESUME.
            val scope = p1 as DisposableEffectScope
            val owner = arg0 as LifecycleOwner
            val onResume = arg1 as () -> Unit
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    onResume()
                }
            }
            // Adding the observer while the lifecycle is already resumed can deliver ON_RESUME at
            // once, which calls onResume immediately.
            owner.lifecycle.addObserver(observer)
            // The observer is removed on dispose, so onResume is not called after the composition
            // leaves.
            scope.onDispose { owner.lifecycle.removeObserver(observer) }
        }
    }
}
