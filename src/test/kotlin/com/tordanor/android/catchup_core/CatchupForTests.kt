/*
 * Fixture for the catch-up tests. It holds one news category and one channel, Seven, whose two
 * programmes fall under two day keys. useCase builds a real CatchupUseCase over repository, helper
 * and localization fakes made with java.lang.reflect.Proxy, each dispatching on the method name.
 * State.await polls a Compose State while idling the Robolectric main looper, for tests whose
 * results arrive through the main dispatcher.
 */
package com.tordanor.android.catchup_core

import android.os.Looper
import androidx.compose.runtime.State
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.InternalRecordStatus
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpScheduleType
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import java.lang.reflect.Proxy
import org.robolectric.Shadows.shadowOf

/** One news category with one catch-up channel, Seven, whose programmes fall on two days. */
object CatchupForTests {
    /**
     * The two programmes differ in every value, so a test can tell which day's list it got.
     */
    val monday = CatchupProgramme(InternalRecordStatus.ABSENT, 2_000, 1_000, "Monday news", 11)
    val tuesday = CatchupProgramme(InternalRecordStatus.ABSENT, 90_000, 88_000, "Tuesday news", 12)
    /**
     * Channel 7 throughout: the catch-up, its channel and the ChannelItem below share this id,
     * which getChannelItemById checks for.
     */
    val catchup = Catchup(CatchUpScheduleType.EPG, 1, CatchupChannel("Seven", 7, false, number = 7), 7, 70)
    val channel = ChannelItem(
        channel = BaseChannel(id = 7, name = "Seven", locked = false),
        catchupItem = CatchupItem(catchup, mutableMapOf(0L to listOf(monday), 86_400_000L to listOf(tuesday)))
    )
    val news = TvCategory(id = 3, name = "News")

    /** The use case over a TV repository that knows the news category and the channel; a category's catch-ups are catchupsOf its id. */
    fun useCase(dispatchers: DispatcherProvider, masterBrain: MasterBrain = MasterBrain(), catchupsOf: (Any?) -> List<Catchup> = { listOf(catchup) }): CatchupUseCase {
        // Initializes the global helper with a localization engine whose every method returns
        // "ALL"; each call to useCase does it again.
        SpecialCategoryHelper.initialize(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, _, _ -> "ALL" } as I18nEngine)
        // Answers by method name alone; args[0] is the call's first argument, and any method not
        // listed returns null.
        val repository = Proxy.newProxyInstance(TVRepository::class.java.classLoader, arrayOf(TVRepository::class.java)) { _, method, args ->
            when (method.name) {
                "getAvailableCatchupsByCategoryId" -> DataResult.success(catchupsOf(args[0]))
                "getChannelItemById" -> channel.takeIf { args[0] == 7 }
                "refreshProgrammsForCatchup" -> DataResult.success(channel.catchupItem!!.programmesMap)
                "getTvCategoryListForCatchups" -> DataResult.success(listOf(news))
                else -> null
            }
        } as TVRepository
        // The media helper answers null to every call, and ChannelModel is a new instance for each
        // use case.
        return CatchupUseCase(dispatchers, masterBrain, Proxy.newProxyInstance(
            MediaObjectHelper::class.java.classLoader, arrayOf(MediaObjectHelper::class.java)) { _, _, _ -> null } as MediaObjectHelper,
            ChannelModel(), repository)
    }
}

/** The state once done holds, running the main looper meanwhile, or the last state after ten seconds. */
fun <T> State<T>.await(done: (T) -> Boolean): T {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done(value) && System.currentTimeMillis() < deadline) {
        // Sleeps before idling, so work posted while sleeping runs before the next check.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
    return value
}
