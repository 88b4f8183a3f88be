/*
 * Lists the subtitle font families as singleton objects, each carrying a font file name in `name`.
 * The companion turns a stored name back into a family and falls back to `Default` when nothing
 * matches.
 */
package com.tordanor.android.base_core.domain

sealed class CustomSubsFontFamily(val name: String) : BaseSubsSetting {
    object Default : CustomSubsFontFamily("open_sans_regular.ttf")
    object ProportionalSerif : CustomSubsFontFamily("taviraj_regular.ttf")
    object MonospacedSerif : CustomSubsFontFamily("courier_prime_regular.ttf")
    object ProportionalSansSerif : CustomSubsFontFamily("tahoma.ttf")
    object MonospacedSansSerif : CustomSubsFontFamily("fira_mono_regular.ttf")
    object Casual : CustomSubsFontFamily("itim_regular.ttf")

    object SmallCapitals : CustomSubsFontFamily("carrois_gothic_sc.ttf")
    object Cursive : CustomSubsFontFamily("manuale_italic.ttf")

    companion object {
        fun getDefaultFontFamily(): CustomSubsFontFamily = Default
        /**
         * Builds a new list on each call, in an order that differs from the declaration order; for
         * example, `MonospacedSerif` comes before `ProportionalSerif`.
         */
        fun getAllFontFamilies(): List<CustomSubsFontFamily> {
            return listOf(
                Default,
                MonospacedSerif,
                ProportionalSerif,
                MonospacedSansSerif,
                ProportionalSansSerif,
                Casual,
                Cursive,
                SmallCapitals
            )
        }

        /**
         * Matches on the exact file name, so an unknown or renamed value such as "arial.ttf"
         * resolves to `Default` rather than null.
         */
        fun findByName(name: String) = getAllFontFamilies().find { it.name == name } ?: getDefaultFontFamily()
    }
}
