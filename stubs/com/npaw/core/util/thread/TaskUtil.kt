// Stand-in for the NPAW SDK's TaskUtil (the SDK is served by no registry): runs a function on a looper's thread
// and waits for its result.
package com.npaw.core.util.thread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.FutureTask

object TaskUtil {
    fun <T> runSyncIn(looper: Looper, function: () -> T): T {
        if (Looper.myLooper() == looper) return function()
        val task = FutureTask { function() }
        Handler(looper).post(task)
        return task.get()
    }
}
