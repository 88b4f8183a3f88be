/*
 * Holds one home-row entry: title, description, poster URL, intent URI and a numeric id, with
 * hand-written hashing and printing.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

data class HomeRowItem
    (
    val title: String,
    val description: String,
    val posterUrl: String,
    val intentUri: String,
    val id: Int
) {
    // id comes first in hashing and printing, ahead of the constructor order
    override fun hashCode(): Int {
        // All five constructor properties feed the hash, so items that are equal on every field
        // hash alike.
        var result = id.hashCode()
        result = result * 31 + title.hashCode()
        result = result * 31 + description.hashCode()
        result = result * 31 + posterUrl.hashCode()
        return result * 31 + intentUri.hashCode()
    }

    override fun toString(): String {
        return "HomeRowItem(id=$id, title=$title, description=$description, posterUrl=$posterUrl, intentUri=$intentUri)"
    }
}
