/*
 * Home row type with a name, an id and a fixed order of 3.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

data class RecentlyUpdatedTvShows(
    override val name: String,
    override val id: String,
) : HoweRowType() {
    override val order: Int = 3

    override fun hashCode(): Int {
        // With equal name and id, the differing order constant gives sibling row types different
        // hashes.
        return (name.hashCode() * 31 + order) * 31 + id.hashCode()
    }

    override fun toString(): String {
        return "RecentlyUpdatedTvShows(name=$name, order=$order, id=$id)"
    }

}
