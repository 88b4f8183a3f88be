/*
 * Pairs a Uri with a service location name; equals and hashCode use exactly these two fields, so
 * equal pairs collapse in hash sets and maps.
 */
package com.tordanor.media_ui.players.content_steering

import android.net.Uri
import com.google.common.base.Objects

class Location (
        val url: Uri,
        val serviceLocation: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Location) {
            return false
        }
        return Objects.equal(url, other.url) && Objects.equal(serviceLocation, other.serviceLocation)
    }

    override fun hashCode(): Int {
        return Objects.hashCode(url, serviceLocation)
    }
}
