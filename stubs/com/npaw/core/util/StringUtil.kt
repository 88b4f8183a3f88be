// Stand-in for the NPAW SDK's StringUtil (the SDK is served by no registry): the string forms its callers send.
package com.npaw.core.util

import org.json.JSONObject

object StringUtil {
    /** "WIDTHxHEIGHT", with "@BITRATEbps" when a positive bitrate is known. */
    fun rendition(height: Long, width: Long, bitrate: Double): String =
        "${width}x$height" + if (bitrate > 0.0) "@${bitrate.toLong()}bps" else ""

    /** A map as a JSON object, the form the request params carry. */
    fun toString(map: Map<String, *>): String = JSONObject(map).toString()
}
