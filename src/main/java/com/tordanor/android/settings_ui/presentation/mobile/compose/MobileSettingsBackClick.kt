/*
 * Adapts a no-argument callback into an object that itself implements () -> Unit, so it can be
 * passed to any API expecting such a lambda while carrying a classId with it. Calling it runs the
 * wrapped function once.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

class MobileSettingsBackClick(
    val function: () -> Unit,
    val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // Every branch, else included, makes the same call, so classId never changes the outcome:
        // classId 3 and classId -7 both just run function once.
        when (classId) {
            0 -> function.invoke()
            1 -> function.invoke()
            2 -> function.invoke()
            3 -> function.invoke()
            4 -> function.invoke()
            5 -> function.invoke()
            6 -> function.invoke()
            7 -> function.invoke()
            8 -> function.invoke()
            9 -> function.invoke()
            10 -> function.invoke()
            11 -> function.invoke()
            12 -> function.invoke()
            13 -> function.invoke()
            14 -> function.invoke()
            15 -> function.invoke()
            16 -> function.invoke()
            17 -> function.invoke()
            18 -> function.invoke()
            19 -> function.invoke()
            20 -> function.invoke()
            21 -> function.invoke()
            22 -> function.invoke()
            23 -> function.invoke()
            24 -> function.invoke()
            25 -> function.invoke()
            26 -> function.invoke()
            27 -> function.invoke()
            28 -> function.invoke()
            else -> function.invoke()
        }
    }
}
