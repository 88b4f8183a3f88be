/*
 * Checks that createM3U8Playlist reads a master playlist from a file: URI. The variant URLs must
 * resolve against the master's own folder. A missing file or a null location must give null. Files
 * are written to a TemporaryFolder per test.
 */
package com.tordanor.android.base_core.domain.parser.m3u8

import android.app.Application
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseM3u8ParserTest {

    /**
     * The rule creates the folder before each test and deletes it after.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun variantsResolveAgainstTheMasterPlaylistFolder() {
        val dir = folder.newFolder("live")
        // Two variants with relative paths, 800000 and 2000000 bandwidth, in that order.
        File(dir, "master.m3u8").writeText(
            "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nlow/index.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=2000000\nhigh/index.m3u8\n"
        )
        // Only the low variant gets a file. The high one is still expected in the result, so
        // listing variants does not need their files to exist.
        File(dir, "low").mkdir()
        File(dir, "low/index.m3u8").writeText("#EXTM3U\n#EXT-X-PLAYLIST-TYPE:VOD\n")
        // toURI gives a file: URI string, which is what the parser is handed.
        val master = File(dir, "master.m3u8").toURI().toString()

        val manifest = BaseM3u8Parser().createM3U8Playlist(master)!!

        // The expected URLs swap only the file name, keeping the master's folder, and keep the
        // master's order.
        assertEquals(
            listOf(master.replace("master.m3u8", "low/index.m3u8"), master.replace("master.m3u8", "high/index.m3u8")),
            manifest.masterPlaylist.variants.map { it.url }
        )
    }

    @Test
    fun aMissingPlaylistGivesNoManifest() {
        // A file that was never written.
        assertNull(BaseM3u8Parser().createM3U8Playlist(File(folder.root, "none.m3u8").toURI().toString()))
        assertNull(BaseM3u8Parser().createM3U8Playlist(null))
    }
}
