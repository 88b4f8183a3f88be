/*
 * Runs tasks one at a time on a single background thread, making callers wait for each. Before
 * start, execute and executeFirst only queue tasks, with executeFirst placing its task at the
 * front. start creates the executor and records its thread, then submits the queued tasks in order
 * and waits for each. After start, execute submits the task and blocks up to 60 seconds for it.
 * Called from the worker thread itself, execute runs the task inline instead, since waiting there
 * would block the only thread that could run it.
 */
package tv.zenmetor.smartlib.engine.executor

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import tv.zenmetor.smartlib.engine.manager.LoggerManager

class CoreExecutor {
    @Volatile
    internal var executor: ExecutorService? = null
    private val pendingTasks = ArrayList<Runnable>()
    private var workerThread: Thread? = null

    fun execute(runnable: Runnable) {
        if (executor == null) {
            synchronized(pendingTasks) {
                // Checked again under the lock so a task is queued only while start has not yet
                // set the executor.
                if (executor == null) {
                    pendingTasks.add(runnable)
                    return
                }
            }
        }
        if (!executor!!.isShutdown) {
            // avoid deadlock
            if (Thread.currentThread() != workerThread) {
                val future = executor?.submit(runnable)
                try {
                    future?.get(60, TimeUnit.SECONDS)
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } catch (e: TimeoutException) {
                    e.printStackTrace()
                }
            } else {
                runnable.run()
            }
        }
    }

    fun executeFirst(runnable: Runnable) {
        if (executor == null) {
            synchronized(pendingTasks) {
                pendingTasks.add(0, runnable)
            }
        } else {
            LoggerManager.instance.printErrorLogs("BpkCoreExecutor", "Cannot execute first when the executor is started")
        }
    }

    fun start() {
        executor = Executors.newSingleThreadExecutor()
        try {
            // remember the executor's thread so that execute() can run tasks inline on it
            val future = executor?.submit(Callable {
                val thread = Thread.currentThread()
                workerThread = thread
                thread
            })
            // Waiting ensures workerThread is set before queued tasks run or execute compares
            // against it.
            future?.get()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        synchronized(pendingTasks) {
            for (runnable in pendingTasks) {
                try {
                    val future = executor?.submit(runnable)
                    future?.get(60, TimeUnit.SECONDS)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            pendingTasks.clear()
        }
    }
}
