/*
 * Parses link strings with formDeepLinkFromIntent and checks the DeepLink it builds. Path segments
 * after dl come in name and value pairs. Content links need a known content_type and a numeric
 * content_id and may add a season and an action. Shelf keys map to a navigation item when known
 * and otherwise to an unconfined shelf, and module and category links carry their own identifiers.
 * Links that break the content rules give null.
 */
package com.tordanor.android.base_core.domain

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkTest {

    @Test
    fun contentLinkWithSeasonAndActionOpensTheShowOnThatSeason() {
        val link = formDeepLinkFromIntent("https://app.test/dl/content_type/tv_show/content_id/12/season/3/action/details")

        // Id 12 and season 3 become numbers, and the action segment becomes DeepAction.Details.
        assertEquals(DeepLink.ContentItem(DeepContentType.TvShow, 12, 3, null, DeepAction.Details), link)
        assertEquals(NavigationItems.TV_SHOW, link?.navigationItem)
    }

    @Test
    fun anEpisodeLinkWithOnlyItsIdOpensThatEpisode() {
        val link = formDeepLinkFromIntent("https://app.test/dl/content_type/episode/content_id/55")

        assertEquals(DeepLink.ContentItem(DeepContentType.Episode, 55, null, null, null), link)
    }

    @Test
    fun encodedSlashesAreDecodedAndAShelfKeyWinsOverOtherSegments() {
        // %2F encodes a slash; after decoding, the shelf_key pair is used and the trailing module
        // pair is ignored.
        val link = formDeepLinkFromIntent("https://app.test%2Fdl%2Fshelf_key%2Fmovies_featured/module/home")

        link as DeepLink.Shelf
        assertEquals("movies_featured", link.key)
        // A known key maps to a section: movies_featured to MOVIES.
        assertEquals(NavigationItems.MOVIES, link.navigationItem)
        // An unknown key still yields a shelf, kept as its text.
        assertEquals(DeepLink.UnconfinedShelf("my-own-row"), formDeepLinkFromIntent("https://app.test/dl/shelf_key/my-own-row"))
    }

    @Test
    fun moduleAndCategoryLinksAndTheirRejections() {
        assertEquals(DeepLink.Module(NavigationItems.MY_LIST_MAIN, "my_list"), formDeepLinkFromIntent("https://app.test/dl/module/my_list"))
        // An unknown module keeps its name with a null navigation item rather than giving null.
        assertEquals(DeepLink.Module(null, "unknown"), formDeepLinkFromIntent("https://app.test/dl/module/unknown"))
        assertEquals(
            DeepLink.ContentCategory(DeepCategoryType.Movie, 7, 9),
            formDeepLinkFromIntent("https://app.test/dl/category_type/movies/category_id/7/subcategory_id/9")
        )
        // A content link needs a known type and a numeric id.
        assertNull(formDeepLinkFromIntent("https://app.test/dl/content_type/movie/content_id/abc"))
        assertNull(formDeepLinkFromIntent("https://app.test/dl/content_type/radio/content_id/5"))
    }
}
