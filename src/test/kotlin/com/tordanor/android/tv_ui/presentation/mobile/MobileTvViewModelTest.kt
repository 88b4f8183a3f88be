/*
 * Checks that MobileTvViewModel, started with onCreateLogic on top of a real TvUseCase, ends with
 * a media object in onStateChange whose mediaAnalyticId is the chosen channel's id. The test
 * drives the use case directly: it selects a channel while the model is in PLAYER, or sends an
 * UpdateModelAction that opens PLAYER on a channel. The actions are sent again every 50 or 200 ms
 * until the view model's value is non-null, and the tests fail after 5 s. With no @Before here,
 * each test sets up the global AppConfigProvider and SpecialCategoryHelper itself.
 */
package com.tordanor.android.tv_ui.presentation.mobile

import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.tv_core.TvUseCase
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

/** The phone's live TV: a channel opened or chosen in the player hands its stream to the player. */
class MobileTvViewModelTest {

    /**
     * Answers are given as pairs and turned into a map on each call. If a name appears twice, the
     * later pair wins, because toMap keeps the last value for a key.
     */
    private inline fun <reified T> stub(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.name in answers.toMap()) answers.toMap()[method.name] else when (method.returnType) {
                // Primitive return types need a non-null default: a null from the handler would
                // make the call throw when it is unboxed.
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                Long::class.javaPrimitiveType -> 0L
                String::class.java -> ""
                else -> null
            }
        } as T

    @Test
    fun aChannelChosenInThePlayerGivesThePlayerItsMediaObject() = runBlocking {
        // This config answers every member with the stub defaults; the second test differs only in
        // that isSessionValid answers true.
        AppConfigProvider.initialize(stub<AppConfig>())
        SpecialCategoryHelper.initialize(stub<I18nEngine>("getStringForDomain" to "ALL"))
        val useCase = TvUseCase(TestDispatchers(Dispatchers.Unconfined), MasterBrain(), stub<MediaObjectHelper>(), ChannelModel(), stub<TVRepository>())
        val viewModel = MobileTvViewModel(useCase)
        viewModel.onCreateLogic()
        // PLAYER is set after onCreateLogic and before any selection, so each selection builds a
        // media object for the view model to pass on.
        useCase.model.setGlobalTvState(TvModel.GlobalTvModelState.PLAYER(SourceDataType.DefaultType))
        // Id 1 is the value expected as mediaAnalyticId at the end.
        val harbor = ChannelItem(channel = BaseChannel(id = 1, name = "Harbor News", locked = false), catchupItem = null)

        // The view model listens from its own coroutine; the choice is made again until it hears it.
        withTimeout(5000) {
            while (viewModel.onStateChange().value == null) {
                // The same channel is selected on each pass, so repeats change the outcome only
                // once the view model has heard one of them.
                useCase.onAction(TvAction.SelectChannelAction(harbor))
                delay(50)
            }
        }
        assertEquals(1, viewModel.onStateChange().value!!.mediaAnalyticId)
    }

    @Test
    fun openingThePlayerOnAChannelGivesThePlayerItsMediaObject() = runBlocking {
        AppConfigProvider.initialize(stub<AppConfig>("isSessionValid" to true))
        SpecialCategoryHelper.initialize(stub<I18nEngine>("getStringForDomain" to "ALL"))
        val useCase = TvUseCase(TestDispatchers(Dispatchers.Unconfined), MasterBrain(), stub<MediaObjectHelper>(), ChannelModel(), stub<TVRepository>())
        val viewModel = MobileTvViewModel(useCase)
        viewModel.onCreateLogic()
        val metro = ChannelItem(channel = BaseChannel(id = 2, name = "Metro 24", locked = false), catchupItem = null)

        // A tap on a channel card of the TV screen opens the player on it.
        withTimeout(5000) {
            while (viewModel.onStateChange().value == null) {
                // Opens PLAYER on the channel and remembers LIVE as the screen it came from,
                // trying again every 200 ms.
                useCase.onAction(TvAction.UpdateModelAction(TvModel.GlobalTvModelState.PLAYER(SourceDataType.DefaultType), metro, NavigationItems.LIVE, true))
                delay(200)
            }
        }
        // Id 2 is the channel's id, carried over as the media object's analytic id.
        assertEquals(2, viewModel.onStateChange().value!!.mediaAnalyticId)
    }
}
