package com.tordanor.android.error_feature.presentation.stb.compose

/**
 * Invokes [function]; [classId] 0 wraps a function that never returns normally.
 */
class StbErrorScreenInvokeLambda(
    val function: Function0<*>,
    val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (this.classId) {
            0 -> {
                // Typed as never returning, so a normal return fails with a Nothing-value error
                @Suppress("UNCHECKED_CAST")
                (this.function as Function0<Nothing>).invoke()
            }
            else -> {
                // The function's result is dropped, so this branch always returns Unit to the
                // caller.
                this.function.invoke()
                Unit
            }
        }
    }
}
