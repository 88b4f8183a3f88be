package com.tordanor.android.launcher

import org.junit.runner.JUnitCore
import org.junit.runner.Request
import kotlin.system.exitProcess

/**
 * The start command: runs the app's launcher activity under Robolectric as a TV box or as a phone and takes typed
 * lines on standard input (see [LaunchSession]). Arguments: `tv` (default) or `phone`, then optionally a folder that
 * keeps the app's data (files, preferences, databases) from one start to the next, as a device does; without it the
 * app starts with no data.
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        val session = when (args.firstOrNull() ?: "tv") {
            "tv" -> TvBoxSession::class.java
            "phone" -> PhoneSession::class.java
            else -> {
                System.err.println("usage: Launcher [tv|phone] [DATA_FOLDER]")
                exitProcess(2)
            }
        }
        args.getOrNull(1)?.let { System.setProperty("launcher.data", it) }
        // An app crash ends the app, and with it the session.
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("the app crashed in ${thread.name}")
            e.printStackTrace()
            exitProcess(1)
        }
        val result = JUnitCore().run(Request.aClass(session))
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
