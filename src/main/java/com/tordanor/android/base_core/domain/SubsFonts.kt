/*
 * Groups the subtitle font file names as compile-time constants, so callers name a font through
 * one shared constant instead of repeating its file string.
 */
package com.tordanor.android.base_core.domain

object SubsFonts {
    const val openSans = "open_sans_regular.ttf"
    const val tahoma = "tahoma.ttf"
    const val taviraj = "taviraj_regular.ttf"
    const val firaMono = "fira_mono_regular.ttf"
    const val itim = "itim_regular.ttf"
    const val carroisGothicSC = "carrois_gothic_sc.ttf"
    const val courierPrime = "courier_prime_regular.ttf"
    const val manuale = "manuale_italic.ttf"
}
