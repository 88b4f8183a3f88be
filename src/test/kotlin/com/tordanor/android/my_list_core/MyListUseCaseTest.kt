/*
 * Builds a MyListUseCase over reflective stubs, loads its purchased-movies row, then sends an SSE
 * purchase event and checks both effects. The event collector and the paging source start on IO
 * before the initial action so that neither misses what is emitted. The stubs answer by method
 * name. The Movie instance that the row holds is checked afterwards, so the update has to change
 * that very object.
 */
package com.tordanor.android.my_list_core

import android.app.Application
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.content_set.PurchaseType
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.sse.SseContentType
import com.tordanor.android.base_core.sse.SseDataDto
import com.tordanor.android.vod_core.VodRepository
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A purchase that the server announces over SSE reaches the rows my list has loaded: the bought
 * movie carries its new purchase info in place, and the screen is told to refresh.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyListUseCaseTest {

    /**
     * Builds a stub of any interface by reflection. answer receives the method name and its
     * arguments, with an empty array when there are none. A null answer becomes false for a
     * primitive boolean return, so unboxing does not fail, and stays null otherwise.
     */
    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray()) ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /**
     * The first and third slots are Unconfined, which runs their work right away on the calling
     * thread; the second slot is IO.
     */
    private val dispatchers = TestDispatchers(Dispatchers.Unconfined, Dispatchers.IO, Dispatchers.Unconfined)

    @Test
    fun aVodPurchaseMarksTheLoadedMoviePaidAndRefreshesTheScreen() = runBlocking {
        // Movies are switched on; every other config call gets null, or false where a boolean is
        // returned.
        AppConfigProvider.initialize(stub<AppConfig> { name, _ -> if (name == "isMoviesEnable") true else null })
        // This is the instance the row will hold; its purchaseInfo is asserted after the event.
        val loaded = Movie(7, "Bought")
        val purchase = PurchaseInfo(PurchaseType.BOUGHT, null, 0, 0)
        // Refetching movie 7 returns a copy with the purchase attached, which is where the new
        // info comes from.
        val vodRepository = stub<VodRepository> { name, _ -> if (name == "getMovieSingleItem") Movie(7, "Bought", purchaseInfo = purchase) else null }
        // args[1] is the row's source type: only the purchased-movies type gets the movie, and
        // every other type gets an empty list.
        val repository = stub<MyListRepository> { name, args ->
            when (name) {
                "getRowContent" -> DataResult.success(Content(content = if (args[1] == SourceDataType.MoviePurchasedType) listOf(loaded) else emptyList<Any>()))
                "getVodRepository" -> vodRepository
                else -> null
            }
        }
        val useCase = MyListUseCase(MasterBrain(), repository, dispatchers)
        val events = CopyOnWriteArrayList<Event>()
        // Collection starts before any action so that no event is missed. CopyOnWriteArrayList
        // lets the test read the list while IO adds to it.
        val collector = launch(Dispatchers.IO) { useCase.eventFlow.collect { events.add(it.event) } }
        // Finishes once the paging engine emits its first value.
        val source = launch(Dispatchers.IO) { useCase.pagingEngine.linkPagingSystem().first() }
        // Gives both coroutines time to subscribe before the initial action fires.
        delay(300)
        useCase.onAction(MyListAction.InitialAction())
        // Allows up to 10 s for the row to load; withTimeout throws if it takes longer.
        withTimeout(10_000) { source.join() }

        // Id 7 matches the loaded movie, so the event targets it.
        useCase.onBrainEvent(BrainEvent.SseEvent(SseDataDto(7, SseContentType.VOD_PURCHASE_EVENT)))

        // The same object now carries the refetched purchase info.
        assertEquals(purchase, loaded.purchaseInfo)
        // The refresh event can arrive later on IO, so the test polls every 20 ms.
        withTimeout(10_000) { while (events.none { it is CommonEvent.RefreshPaymentStateEvent }) delay(20) }
        // The collected events are the failure message, so a miss shows what did arrive.
        assertTrue(events.toString(), events.any { it is CommonEvent.RefreshPaymentStateEvent && it.purchaseInfo == purchase })
        // Stops the endless collect; otherwise runBlocking would wait for it forever.
        collector.cancel()
    }
}
