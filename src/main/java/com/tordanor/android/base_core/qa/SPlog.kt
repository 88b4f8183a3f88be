/*
 * Routes every level call to one process-wide engine set by initialize; calls made before
 * initialize are silently dropped.
 */
package com.tordanor.android.base_core.qa

object SPlog {

    private var engine: SpLogEngine? = null

    const val APP_TAG = "Tordanor"

    fun initialize(engine: SpLogEngine) {
        this.engine = engine
    }

    fun d(title: String, message: String) {
        engine?.d(title, message)
    }

    fun v(title: String, message: String) {
        engine?.v(title, message)
    }

    fun e(title: String, message: String) {
        engine?.e(title, message)
    }

    fun w(title: String, message: String) {
        engine?.w(title, message)
    }

    fun i(title: String, message: String) {
        engine?.i(title, message)
    }

    fun buildLogMsg(message: String): String {
        // The fixed index 4 counts frames from the top of the current stack, so adding or removing
        // a call layer between the logging site and here changes which file and method are
        // reported.
        val ste = Thread.currentThread().stackTrace[4]
        val fileName = ste.fileName.replace(".java", "").replace(".kt", "")
        // Example: file "Player.kt" and method "onStart" give "[Player::onStart]" followed
        // directly by the message.
        return "[" + fileName + "::" + ste.methodName + "]" + message
    }
}
