/*
 * Wraps a Function0. With classId 18, it returns whether the result equals 0f; any other id calls
 * it and returns Unit.
 */
package com.tordanor.android.my_list_ui.mobile.compose

class MobileMyListScreenKtExternalSyntheticLambda8(
    val function: Function0<Any?>,
    val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = when (classId) {
        18 -> (function.invoke() as Number).toFloat() == 0.0f
        else -> {
            function.invoke()
            Unit
        }
    }
}
