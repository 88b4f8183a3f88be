// Stand-in for the MoEngage SDK's TaskHandler (the SDK is served by no registry): runs an instance's jobs one at a
// time on a background thread; a failing job is logged.
package com.moengage.core.internal.executor

import com.moengage.core.internal.logger.Logger
import java.util.concurrent.Executors

class TaskHandler(private val logger: Logger) {
    private val executor = Executors.newSingleThreadExecutor()

    fun execute(job: Job) {
        executeRunnable(job.runnable)
    }

    fun submit(job: Job) {
        executeRunnable(job.runnable)
    }

    fun submitRunnable(runnable: Runnable) {
        executeRunnable(runnable)
    }

    fun executeRunnable(runnable: Runnable) {
        executor.execute {
            try {
                runnable.run()
            } catch (t: Throwable) {
                logger.log(1, t) { "TaskHandler: job failed" }
            }
        }
    }
}
