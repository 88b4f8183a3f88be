package com.tordanor.android.launcher

import org.junit.runner.JUnitCore
import org.junit.runner.Request
import kotlin.system.exitProcess

/**
 * The start command: runs the app's launcher activity under Robolectric as a TV box or as a phone and takes typed
 * lines on standard input (see [LaunchSession]). Arguments: `tv` (default) or `phone`, then optionally a folder that
 * keeps the app's data (files, preferences, databases) from one start to the next, as a device does; without it the
 * app starts with no data. `--link URL` starts the app from a link (a VIEW intent with the link as its data, as a
 * browser sends it), `--push KEY=VALUE...` from a push notification's tap (the launcher activity with the push's data
 * as extras).
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        val session = when (args.firstOrNull() ?: "tv") {
            "tv" -> TvBoxSession::class.java
            "phone" -> PhoneSession::class.java
            else -> {
                System.err.println("usage: Launcher [tv|phone] [DATA_FOLDER] [--link URL] [--push KEY=VALUE...]")
                exitProcess(2)
            }
        }
        var option = ""
        for (arg in args.drop(1)) when {
            arg.startsWith("--") -> option = arg
            option == "--link" -> System.setProperty("launcher.link", arg)
            option == "--push" -> System.setProperty("launcher.push", (System.getProperty("launcher.push")?.plus("\n") ?: "") + arg)
            else -> System.setProperty("launcher.data", arg)
        }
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
