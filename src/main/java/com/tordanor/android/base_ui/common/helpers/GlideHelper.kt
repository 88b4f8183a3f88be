/*
 * Builds image URLs that request WebP format and carry a height-by-width size, either by filling a
 * {{size}} placeholder or by appending a resize query parameter.
 */
package com.tordanor.android.base_ui.common.helpers

object GlideHelper {

    fun formUrlByViewSize(width: Int, height: Int, url: String): String? {
        if (url.isEmpty()) return null
        val hasReplaceKey = url.contains("{{size}}")
        val hasWebpStyle = url.contains("?")

        // Example with width 100 and height 200: img/{{size}} gives img/200x100?format=webp, while
        // img?a=1 gives img?a=1&format=webp&resize=200x100.
        return if (hasReplaceKey) {
            val sizePart = formSizePart(width, height, resize = false)
            val modifiedUrl = url.replace("{{size}}", sizePart)
            provideWebPPart(modifiedUrl, hasWebpStyle)
        } else {
            val webpPart = provideWebPPart(url, hasWebpStyle)
            val sizePart = formSizePart(width, height, resize = true)
            webpPart + sizePart
        }
    }

    /**
     * Fills {{size}} with the fixed text 530x720, whatever size the view has.
     */
    fun getUrlForSize(url: String): String {
        val modifiedUrl = url.replace("{{size}}", "530x720")
        val hasWebpStyle = url.contains("?")

        return provideWebPPart(modifiedUrl, hasWebpStyle)
    }

    fun provideWebPPart(string: String, hasWebpStyle: Boolean): String {
        return if (!hasWebpStyle) "$string?format=webp" else "$string&format=webp"
    }

    fun formSizePart(width: Int, height: Int, resize: Boolean) = if (resize) "&resize=${height}x$width" else "${height}x$width"
}
