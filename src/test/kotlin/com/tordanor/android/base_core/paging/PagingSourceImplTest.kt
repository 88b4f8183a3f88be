/*
 * Checks when PagingSourceImpl asks its request engine for pages. A DefaultPagingRequestEngine
 * wraps a lambda that serves three pages of six items with ids equal to their positions, 18 in
 * total. The lambda records each page asked for and fails a page once if it is in failOnce. The
 * engine and the source both use Dispatchers.Unconfined, so loads run inside the calling method,
 * and requested and the data list are up to date when it returns.
 */
package com.tordanor.android.base_core.paging

import android.app.Application
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptions
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PagingSourceImplTest {

    /**
     * Only an id is needed to satisfy BaseIdEntity.
     */
    data class Item(override val id: Int) : BaseIdEntity

    /**
     * Pages in the order the engine's lambda was called, including failed attempts.
     */
    private val requested = mutableListOf<Int>()
    /**
     * remove returns true only the first time, so a listed page fails once and then succeeds.
     */
    private val failOnce = mutableSetOf<Int>()
    /**
     * Counts init listener callbacks, to show init reports only once.
     */
    private var inits = 0

    // Three pages of six items; ids follow positions.
    private fun source(purposeId: Int? = null, placeholders: Boolean = false): PagingSourceImpl<Item> {
        val engine = DefaultPagingRequestEngine<Item>(
            DefaultRequestOptions(1, 0, SearchData(""), SourceDataType.DefaultType, PagingRequestType.Default, "key"),
            { page, pageSize, _, _, _ ->
                requested.add(page)
                // A failed page is not marked as the end.
                if (failOnce.remove(page)) ErrorPagingWrapper(page, isEnd = false)
                else SuccessPagingWrapper(page == 0, page == 2, List(pageSize) { Item(page * pageSize + it) }, page, 18)
            },
            mutableMapOf(),
            Dispatchers.Unconfined,
        )
        val options = object : PagingOptions {
            override val pageSize = 6
            override val prefetchDistance = 2
            // With placeholders, the list can hold positions whose page has not loaded yet.
            override val isWithPlaceHolders = placeholders
        }
        // No item to restore. purposeId is the id that init must bring into the list.
        return PagingSourceImpl(engine, options, Item::class.java, restoreSelectedItem = null, purposeId = purposeId, mainDispatcher = Dispatchers.Unconfined).apply {
            setInitListener(object : PagingInitListener<Item> {
                override fun onInitFinished(pagingSource: PagingSource<Item>) {
                    inits++
                }
            })
        }
    }

    @Test
    fun initLoadsPagesUntilThePurposeItemIsIn() {
        // Id 13 is in page 2 (12 to 17), so init has to load pages 0, 1 and 2.
        val source = source(purposeId = 13)
        source.doInit()

        assertEquals(listOf(0, 1, 2), requested)
        // Three pages load, but init finishes once.
        assertEquals(1, inits)
        assertEquals((0 until 18).toList(), source.getDataList().map { it.id })
        // Page 2 is the one flagged last.
        assertEquals(true, source.isLastPageLoaded())
    }

    @Test
    fun theNextPageLoadsNearTheEndAndAFailedPageIsAskedAgain() {
        val source = source()
        source.doInit()
        // With no purpose id, init loads only page 0.
        assertEquals(listOf(0), requested)

        // A third of a page (2) before the next page's start.
        source.loadPageIfNeed(1)
        // Position 1 is far from position 6, where page 1 starts, so no request is made.
        assertEquals(listOf(0), requested)
        failOnce.add(1)
        // Position 4 is within the prefetch distance 2 of position 6, so page 1 is asked for and
        // fails once.
        source.loadPageIfNeed(4)
        assertEquals(listOf(0, 1), requested)
        // The failed page added nothing.
        assertEquals(6, source.getDataList().size)

        // The same position asks for page 1 again, so a failed page is not treated as loaded.
        source.loadPageIfNeed(4)
        assertEquals(listOf(0, 1, 1), requested)
        // Page 1 now succeeds and its ids 6 to 11 follow page 0's.
        assertEquals((0 until 12).toList(), source.getDataList().map { it.id })
    }

    @Test
    fun withPlaceholdersAMiddlePageStillLoadsOnceTheLastPageIsIn() {
        val source = source(placeholders = true)
        source.doInit()
        // Position 16 is in page 2 (16 / 6 = 2), so with placeholders page 2 loads directly and
        // page 1 is skipped.
        source.loadPageIfNeed(16)
        assertEquals(listOf(0, 2), requested)

        // Position 8 is in page 1 (6 to 11), which still loads although the last page is already
        // in.
        source.loadPageIfNeed(8)
        assertEquals(listOf(0, 2, 1), requested)
        // The data list ends up in position order, not in load order.
        assertEquals((0 until 18).toList(), source.getDataList().map { it.id })
    }
}
