/*
 * Two composables build mobile screens from shared state. The details screen shows a grid of live
 * events from a paging source. It scrolls that grid back to the top when a different event arrives
 * and rebuilds it when the orientation changes. The main app screen collects view-model and theme
 * flows into local state, asks once for notification permission after its first effect runs, and
 * passes a dialog controller down to its content through a composition local.
 */
package com.tordanor.android.base_ui

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsAction
import com.tordanor.android.live_events_ui.presentation.mobile.compose.preview.`ComposableSingletons$MobileLiveEventsPreviewScreenKt`
import com.tordanor.android.my_list_ui.isPortrait
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import com.tordanor.media_ui.cast.rememberedAnnouncementsController
import kotlin.reflect.KFunction1
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@Composable
fun MobileLiveEventsDetailsScreenContent(
    event: LiveEvent,
    source: PagingSource<LiveEvent>,
    likeClick: KFunction1<MobileLiveEventsAction, Unit>,
    openPlayer: () -> Unit,
    onZappingClick: (LiveEvent) -> Unit
) {
    // Captured once, because remember has no key; a different source passed on a later
    // recomposition is not picked up here.
    val list = remember { source.dataList }

    // Starts equal to event, so the first effect run finds no change and does not scroll.
    val unlockedScreenEvent = remember { mutableStateOf(event) }

    // Remembering the lambda keeps the same instance across recompositions, so the grid always
    // gets a stable callback bound to the first source.
    val loadPageFun: (Int) -> Unit = remember { { position: Int -> source.loadPageIfNeed(position) } }

    var gridState = rememberLazyGridState()

    // Scrolls back to the top when another event is opened
    LaunchedEffect(key1 = event, block = {
        if (unlockedScreenEvent.value != event) {
            unlockedScreenEvent.value = event
            // Example: with event A shown, opening B makes the stored value differ, so the grid
            // jumps to item 0 at offset 0.
            gridState.requestScrollToItem(0, 0)
        }
    })

    val placeholder = remember { `ComposableSingletons$MobileLiveEventsPreviewScreenKt`.lambda_1 }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        var listState = remember { mutableStateOf(list) }
        // Runs only once, on first composition, and compares sizes only: 20 cached items against
        // 40 now in the source replaces the held list.
        LaunchedEffect(key1 = Unit, block = {
            if (source.dataList.size != listState.value.size) {
                listState.value = source.dataList
            }
        })

        val portraitState = isPortrait()
        // Keying on the orientation value throws away the grid subtree and builds it again
        // whenever portrait changes.
        key(portraitState.value) {
            MobileEventsGridWithPosterComponentContent(
                listState.value.toPersistentList(),
                gridState,
                loadPageFun,
                placeholder,
                unlockedScreenEvent.value,
                onZappingClick,
                likeClick,
                openPlayer
            )
        }
    }
}

@Composable
fun MobileMainAppScreen(
    appViewModel: MobileMainFrameViewModel,
    viewModelFactory: () -> Unit,
    model: MainFrameDomainModel,
    exitParent: () -> Unit
) {
    val announcementsController = rememberedAnnouncementsController()

    // Holds the permission result: true only when the user grants it.
    val debugVisibilityState = remember { mutableStateOf(false) }
    val isPermissionLoading = remember { mutableStateOf(false) }

    val isAnnouncementsPopUpVisible = remember { mutableStateOf(false) }

    val coroutineScope = rememberCoroutineScope()

    val activityResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted -> debugVisibilityState.value = isGranted }
    )

    // The flag turns true at the end of the first LaunchedEffect. The next composition runs the
    // check and then clears the flag, so the check happens once each time the flag is set.
    if (isPermissionLoading.value) {
        // This needs API 32 or higher and the config flag. The launcher itself fires only on
        // TIRAMISU or later, and only when permission is not already granted.
        if (Build.VERSION.SDK_INT >= 32 &&
            AppConfigProvider.getConfig().isNotificationPermissionAsk
        ) {
            val context = LocalContext.current
            if ((context.applicationContext as Application).checkSelfPermission(
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activityResultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
        isPermissionLoading.value = false
    }

    val crutchDialogController = remember { CrutchDialogController() }

    // Seeded from the current theme, then overwritten by each value from currentThemeFlow.
    val crudeThemeState = remember { mutableStateOf(model.getCurrentTheme()) }
    SPlog.d("!!!!Theme, ", crudeThemeState.value.toString())

    // Both collectors run in the effect's scope and stop when the screen leaves composition. The
    // permission flag is set right after they are launched, not after either one emits.
    LaunchedEffect(key1 = Unit, block = {
        appViewModel.currentMainMenu.onEach { mainFrameUiModel ->
            if (mainFrameUiModel.showTrialExpiredDialog) {
                isAnnouncementsPopUpVisible.value = true
            }
        }.launchIn(scope = this)
        model.currentThemeFlow.onEach {
            crudeThemeState.value = it
        }.launchIn(scope = this)
        isPermissionLoading.value = true
    })

    LaunchedEffect(key1 = Unit, block = {
        coroutineScope.launch {
            // Each emitted announcement is passed to the controller. Collection runs in the
            // remembered scope, so it lasts as long as this composable.
            appViewModel.announcementsFlow.collect {
                announcementsController.show(it)
            }
        }
    })

    // Descendants read the same controller through LocalCrutchDialogController, and the same
    // instance is also passed directly below.
    CompositionLocalProvider(LocalCrutchDialogController provides crutchDialogController) {

        mobileMainAppContent(
            crudeThemeState,
            appViewModel,
            isAnnouncementsPopUpVisible,
            crutchDialogController,
            viewModelFactory,
            exitParent,
            announcementsController,
            debugVisibilityState
        )
    }
}
