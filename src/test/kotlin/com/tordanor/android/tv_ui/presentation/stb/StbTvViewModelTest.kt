package com.tordanor.android.tv_ui.presentation.stb

import android.app.Application
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.whileIoIsHeld
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.stb.compose.TvUiModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbTvViewModelTest {

    // Go live from the guide: the TV player is opened anew on Metro 24. The use case runs its actions at once (its events
    // go out on the main looper), and every IO worker is held until the looper has run, so its StartEvent, which names
    // the channel list the player takes, comes before any collector listens.
    @Test
    fun thePlayerLeavesLoadingThoughItsStartComesBeforeItsCollectorsListen() {
        // A TV box, where this view model runs: off one the use case also sends the player's media object and its smart
        // catchups right after the list, and the view model's two IO collectors take those and the list side by side.
        AppConfigProvider.initialize(fake<AppConfig>("isSessionValid" to true, "isTvBox" to true))
        SpecialCategoryHelper.initialize(fake<I18nEngine>("getStringForDomain" to "ALL"))
        val metro = ChannelItem(channel = BaseChannel(id = 2, name = "Metro 24", locked = true), catchupItem = null)
        val server = fake<TVRepository>("getTvChannels" to DataResult.success(listOf(metro)), "refreshChannelsPageByItems" to DataResult.success(listOf(metro)),
            "getSmartCatchupsForChannel" to emptyList<Any>())
        // The server's channel list comes once the player has heard the start that names it (the use case gives it 100 ms).
        lateinit var viewModel: StbTvViewModel
        val heard = StbTvViewModel::class.java.getDeclaredField("currentTvUiModel").apply { isAccessible = true }
        val repository = Proxy.newProxyInstance(TVRepository::class.java.classLoader, arrayOf(TVRepository::class.java)) { _, method, args ->
            val until = System.currentTimeMillis() + 5_000
            while (method.name == "getTvChannels" && (heard.get(viewModel) as TvUiModel).pagingExpectedKeys.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(5)
            method.invoke(server, *args.orEmpty())
        } as TVRepository
        val useCase = TvUseCase(TestDispatchers(Dispatchers.Main, Dispatchers.Unconfined), MasterBrain(), fake(), ChannelModel(), repository)
        val goLive = TvAction.UpdateModelAction(TvModel.GlobalTvModelState.PLAYER(SourceDataType.DefaultType), metro, NavigationItems.EPG, false)
        runBlocking { useCase.onBrainEvent(BrainEvent.PreNavigationSetupEvent(goLive)) }
        viewModel = StbTvViewModel(useCase)
        whileIoIsHeld {
            viewModel.onCreateLogic()
            ShadowLooper.idleMainLooper()
        }

        // Its channels come: the player shows Metro 24. The fake repository answers at once, so the looper runs only
        // once the list's collector listens too (its flow keeps none for a later listener either).
        val end = System.currentTimeMillis() + 10_000
        val lists = PagingEngine::class.java.getDeclaredField("_pagingSystemFlow").apply { isAccessible = true }
            .get(useCase.pagingEngine) as MutableSharedFlow<*>
        while (lists.subscriptionCount.value == 0 && System.currentTimeMillis() < end) Thread.sleep(5)
        while (viewModel.uiState.value !is TvPlayerUiState.UiPlayer && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(2, (viewModel.uiState.value as? TvPlayerUiState.UiPlayer)?.selectedChannel?.id)
    }
}
