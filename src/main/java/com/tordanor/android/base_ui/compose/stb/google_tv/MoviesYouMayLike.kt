/*
 * Home row type with a name, an id and a fixed order of 2.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

data class MoviesYouMayLike(
    override val name: String,
    override val id: String,
) : HoweRowType() {
    override val order: Int = 2

    override fun hashCode(): Int {
        // Same scheme as its sibling types; only the constant order differs.
        return (name.hashCode() * 31 + order) * 31 + id.hashCode()
    }

    override fun toString(): String {
        return "MoviesYouMayLike(name=$name, order=$order, id=$id)"
    }

}
