/*
 * Exception that carries an integer classId picked by the constructor used. The message getter
 * swaps in fixed text for classId 18, 19 or 20 and otherwise returns the message given to the
 * superclass.
 */
package com.moengage.evaluator

internal class InvalidFilterException : Exception {

    val classId: Int

    constructor(classId: Int) {
        this.classId = classId
    }

    constructor(classId: Int, message: String?, cause: Throwable?) : super(message, cause) {
        this.classId = classId
    }

    constructor(message: String?, classId: Int) : super(message) {
        this.classId = classId
    }

    constructor(message: String?, useWarningLevel: Boolean) : super(message) {
        this.classId = 15
    }

    constructor(errorMessage: String) : super(errorMessage) {
        this.classId = 15
    }

    /**
     * The no-argument form is the only one that sets classId 17. It supplies its own fixed
     * message.
     */
    constructor() : super("Module not added or initialised for evaluation") {
        this.classId = 17
    }

    override val message: String?
        get() {
        // This starts as the superclass message. The first constructor passes none, so that
        // message stays null unless classId maps to fixed text below.
        var message: String? = super.message
        when (this.classId) {
            18 -> {
                message = "Network error: No connection available!"
            }
            19 -> {
                message = "STPAnalytix is not initialized!"
            }
            20 -> {
                message = "UserInfo is not initialized!"
            }
        }
        return message
    }
}
