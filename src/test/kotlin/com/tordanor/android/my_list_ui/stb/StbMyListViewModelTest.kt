/*
 * Checks which state StbMyListViewModel reaches over a real MyListUseCase whose repository is a
 * reflective proxy. stateAfterStart takes a function from row type to item list, turns movies on,
 * and asserts Loading before starting. It then polls until the state leaves Loading and returns
 * that state. One test keeps only a purchased row with content; the other gives every row nothing.
 */
package com.tordanor.android.my_list_ui.stb

import android.app.Application
import android.os.Looper
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.my_list_core.MyListRepository
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * My list follows its use case: Loading until the rows source is built, then one row for each
 * favourite and purchased type whose content is not empty, or Empty when no row has content.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbMyListViewModelTest {

    /**
     * A proxy for interface T: calls go to answer with the method name and arguments, and a null
     * answer becomes false for primitive Boolean methods and null for everything else.
     */
    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray()) ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /**
     * Shared by every use case this class builds.
     */
    private val dispatchers = TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined)

    /** Only movies are on, so the rows are the favourite movies and the purchased movies. */
    private fun stateAfterStart(content: (SourceDataType) -> List<Any>): MyListUiStateMain {
        // isMoviesEnable is the only flag set to true; every other Boolean flag answers false.
        AppConfigProvider.initialize(stub<AppConfig> { name, _ -> if (name == "isMoviesEnable") true else null })
        // args[1] is cast to the row's SourceDataType and passed to the test's content function,
        // and the result is wrapped as a successful Content.
        val repository = stub<MyListRepository> { name, args ->
            if (name == "getRowContent") DataResult.success(Content(content = content(args[1] as SourceDataType))) else null
        }
        val viewModel = StbMyListViewModel(MyListUseCase(MasterBrain(), repository, dispatchers))
        // The state must already be Loading before onCreateLogic runs.
        assertEquals(MyListUiStateMain.Loading, viewModel.uiState.value)
        viewModel.onCreateLogic()
        val deadline = System.currentTimeMillis() + 10_000
        // Stops on any state other than Loading, Content or Empty alike. After 10 seconds it
        // returns whatever state is current.
        while (viewModel.uiState.value == MyListUiStateMain.Loading && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return viewModel.uiState.value
    }

    @Test
    fun rowsWithContentBecomeTheContent() {
        // Only the purchased-movies row gets an item; the favourite row stays empty.
        val state = stateAfterStart { type ->
            if (type == SourceDataType.MoviePurchasedType) listOf(Movie(7, "Bought")) else emptyList()
        }

        // Passing state.toString() as the message shows the actual state if it is not Content.
        assertTrue(state.toString(), state is MyListUiStateMain.Content)
        val rows = (state as MyListUiStateMain.Content).source.dataList
        // The empty favourite row is dropped, so the purchased row is the only one left.
        assertEquals(listOf(SourceDataType.MoviePurchasedType), rows.map { it.type })
        assertEquals(listOf(7), rows.single().items.map { it.id })
    }

    @Test
    fun rowsWithoutContentShowTheEmptyState() {
        // No row has content, so the view model settles on Empty rather than Content.
        assertEquals(MyListUiStateMain.Empty, stateAfterStart { emptyList() })
    }
}
