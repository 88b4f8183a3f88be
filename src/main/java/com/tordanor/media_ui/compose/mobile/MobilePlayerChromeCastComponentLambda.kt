/*
 * Returns a value chosen by the id given at construction. Ids 0 to 5 yield Unit, id 6 yields a new
 * MobilePlayerOnScreenCoordinatesHelper, and any other id yields the else branch's string.
 */
package com.tordanor.media_ui.compose.mobile

class MobilePlayerChromeCastComponentLambda(private val classId: Int) : () -> Any {
    override fun invoke(): Any {
        return when (classId) {
            0 -> {}
            1 -> {}
            2 -> {}
            3 -> {}
            4 -> {}
            5 -> {}
            6 -> MobilePlayerOnScreenCoordinatesHelper()
            else -> ""
        }
    }

    companion object {
        /**
         * The shared instances cover ids 0 to 7, so INSTANCE7 reaches the else branch.
         */
        val INSTANCE = MobilePlayerChromeCastComponentLambda(0)
        val INSTANCE1 = MobilePlayerChromeCastComponentLambda(1)
        val INSTANCE2 = MobilePlayerChromeCastComponentLambda(2)
        val INSTANCE3 = MobilePlayerChromeCastComponentLambda(3)
        val INSTANCE4 = MobilePlayerChromeCastComponentLambda(4)
        val INSTANCE5 = MobilePlayerChromeCastComponentLambda(5)
        val INSTANCE6 = MobilePlayerChromeCastComponentLambda(6)
        val INSTANCE7 = MobilePlayerChromeCastComponentLambda(7)
    }
}
