/*
 * Home row type with a name, an id and a fixed order of 1.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

data class LastAddedMovies(
    override val name: String,
    override val id: String,
) : HoweRowType() {
    override val order: Int = 1

    override fun hashCode(): Int {
        // order is constant here, so it shifts every hash equally without separating instances.
        return (name.hashCode() * 31 + order) * 31 + id.hashCode()
    }

    override fun toString(): String {
        return "LastAddedMovies(name=$name, order=$order, id=$id)"
    }

}
