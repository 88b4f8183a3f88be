package com.tordanor.media_ui.players.exo_media3

import com.tordanor.android.base_core.domain.DrmPersistentLicense
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A stored DRM licence is used again only while it has not expired; its expiry is kept in seconds,
 * and Long.MAX_VALUE marks a licence that never expires.
 */
class DrmEngineTest {

    private fun licence(expirationTime: Long) = DrmPersistentLicense("kid", byteArrayOf(1), expirationTime)

    @Test
    fun storedLicenceIsUsedOnlyUntilItExpires() {
        val nowSeconds = System.currentTimeMillis() / 1000
        assertTrue(DrmEngine.checkExpiration(licence(nowSeconds + 60)))
        assertFalse(DrmEngine.checkExpiration(licence(nowSeconds - 60)))
        assertFalse(DrmEngine.checkExpiration(licence(0)))
        assertTrue(DrmEngine.checkExpiration(licence(Long.MAX_VALUE)))
    }
}
