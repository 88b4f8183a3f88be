/*
 * Tests the movie and TV show repository that VodForTests builds. JUnit creates a fixture for each
 * test, and @After stops it. The movie test checks paging, single-item lookup, and that a
 * favourite change shows when the first page is read again. The show test checks the show list,
 * seasons, and episodes by season or by whole series.
 */
package com.tordanor.android.repository.vod.repository

import android.app.Application
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.vod_core.VodForTests
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The movie and TV show repository over the app's API client, signed in to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VodRepositoryImplTest {

    private val vod = VodForTests()
    /**
     * The repository under test.
     */
    private val repository = vod.repository

    @After
    fun stop() = vod.stop()

    @Test
    fun moviePagesFollowEachOtherAndAFavouriteMarksTheCachedPage() = runBlocking {
        // With "5" as the second argument, the first page holds five movies and page 1 holds the
        // remaining three.
        val first = repository.getMovieList(0, "5", 0).data!!
        val second = repository.getMovieList(1, "5", 0).data!!
        assertEquals(listOf(101, 102, 103, 104, 105), first.content!!.map { it.id })
        assertEquals(listOf(106, 107, 108), second.content!!.map { it.id })

        // Looks up a single movie by id.
        assertEquals("Quiet Streets", repository.getMovieSingleItem(102)!!.name)

        // The call must succeed before the page is read again.
        assertEquals(RequestStatus.SUCCESS, repository.addRemoveFavoritesWatchedStateMovie(104, true, false).requestStatus)
        // Reading page 0 again shows movie 104 marked as favourite.
        assertTrue(repository.getMovieList(0, "5", 0).data!!.content!!.single { it.id == 104 }.isFavorite)
    }

    @Test
    fun aShowsSeasonsHoldTheirOwnEpisodes() = runBlocking {
        val model = TvShowRequestModel(20, 0, SearchData(null), TvShowSort("", ""))
        assertEquals(listOf(201, 202, 203), repository.getTvShows(model).data!!.content!!.map { it.id })
        assertEquals("Small Robots", repository.getTvShowSingleItem(202)!!.name)

        // Show 201 has two seasons.
        val seasons = repository.getTvShowSeasons(201, model).data!!.content!!
        assertEquals(listOf(211, 212), seasons.map { it.id })
        // Arguments are season 212 and then show 201.
        val episodes = repository.getTvShowEpisodes(212, 201, model).data!!.content!!
        assertEquals(listOf("Return", "Ice Road", "Aurora"), episodes.map { it.name })
        // A show without seasons lists its episodes for the whole series.
        assertEquals(3, repository.getTvShowEpisodes(null, 203, model).data!!.content!!.size)
    }
}
