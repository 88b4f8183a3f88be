/*
 * Runs the JavaScript-side CoreWorker jobs as Kotlin tasks and reports each job's outcome back to
 * the script's JobManager singleton. Construction installs a global CoreWorker object whose async,
 * sync, interrupt and cancel functions call the methods of the same names here. An AsyncTask runs
 * on its own thread and a SyncTask on the caller's thread. Each task asks JobManager.requestInfo
 * for its parameters, runs a get, post or waitNonce command in process, and passes the result to
 * JobManager.result. A TimeoutThread may instead call JobManager.timeout, and the shared active
 * flag lets only one of the two report. Tasks are kept by id in a SparseArray that every reader
 * and writer locks.
 */
package tv.zenmetor.smartlib.engine.executor

import android.util.SparseArray
import com.hippo.quickjs.android.JSFunction
import com.hippo.quickjs.android.JSObject
import com.hippo.quickjs.android.JSValue
import com.hippo.quickjs.android.JavaMethod
import java.util.concurrent.atomic.AtomicBoolean
import tv.zenmetor.motorjs.JSContext
import tv.zenmetor.motorjs.QuickJSUtils
import tv.zenmetor.smartlib.engine.CoreEngine
import tv.zenmetor.smartlib.engine.system.RequestHandler

class CoreWorker(val engine: CoreEngine) {

    /**
     * Script context shared with the engine; every JS call made by tasks and timeouts goes through
     * it.
     */
    val jsContext: JSContext = engine.jsContext
    val executor : CoreExecutor= engine.coreExecutor
    /**
     * Script object that supplies each task's parameters and receives its result or timeout,
     * looked up once at construction.
     */
    val jobManager : JSObject = engine.coreSingleton.getSingleton("JobManager")
    /**
     * Live tasks keyed by task id, guarded by synchronizing on the array itself; a put for an id
     * already present replaces the stored task without stopping it.
     */
    val tasks = SparseArray<Thread>()

    init {
        // Creates an empty global object so the bound Kotlin functions can be attached to it as
        // properties.
        this.jsContext.evaluate("CoreWorker = {};", "coreworker.js")
        val coreWorker = this.jsContext.globalObject.getProperty("CoreWorker") as JSObject
        try {
            // Reflection parameter types matching the Int, String, Int, Int signature of async and
            // sync.
            val longPrimitiveType = java.lang.Integer.TYPE
            val longPrimitiveType4 = java.lang.Integer.TYPE
            val longPrimitiveType6 = java.lang.Integer.TYPE
            val longPrimitiveType7 = String::class.java
            // Declared return type passed to JavaMethod.create for every binding.
            val longPrimitiveType2 = Void::class.java
            coreWorker.setProperty(
                "async",
                this.jsContext.createJSFunction(
                    this, JavaMethod.create(
                        longPrimitiveType2, CoreWorker::class.java.getMethod(
                            "async",
                            longPrimitiveType6,
                            longPrimitiveType7,
                            longPrimitiveType4,
                            longPrimitiveType
                        )
                    )
                )
            )
            coreWorker.setProperty(
                "sync",
                this.jsContext.createJSFunction(
                    this, JavaMethod.create(
                        longPrimitiveType2, CoreWorker::class.java.getMethod(
                            "sync",
                            longPrimitiveType6,
                            longPrimitiveType7,
                            longPrimitiveType4,
                            longPrimitiveType
                        )
                    )
                )
            )
            val longPrimitiveType3 = java.lang.Integer.TYPE
            coreWorker.setProperty(
                "interrupt",
                this.jsContext.createJSFunction(
                    this, JavaMethod.create(
                        longPrimitiveType2, CoreWorker::class.java.getMethod(
                            "interrupt",
                            longPrimitiveType3
                        )
                    )
                )
            )
            coreWorker.setProperty(
                "cancel",
                this.jsContext.createJSFunction(
                    this,
                    JavaMethod.create(
                        longPrimitiveType2,
                        CoreWorker::class.java.getMethod("cancel", java.lang.Integer.TYPE)
                    )
                )
            )
        } catch (e: NoSuchMethodException) {
            // All four bindings share one try block, so a missing method also skips any binding
            // that would follow it.
            e.printStackTrace()
        }
    }

    /**
     * Handle to a running request; interrupt calls cancel on it.
     */
    interface WorkerTask {
        fun cancel()
    }

    /**
     * Outcome of a command, converted into the object passed to JobManager.result.
     */
    interface WorkerResult {
        fun toJSObject(jSContext: JSContext): JSObject
    }

    /**
     * Thread that carries out one job: it reads the job parameters, runs the command and reports
     * once, unless a timeout or cancel clears active first.
     */
    open class AsyncTask(
        val worker: CoreWorker,
        val taskId: Int,
        val command: String,
        val delayMillis: Long,
        val timeoutMillis: Long
    ) : Thread() {

        /**
         * Set by process for get and post so interrupt can cancel the request in progress.
         */
        var workerTask: WorkerTask? = null
        var workerResult: WorkerResult? = null
        var timeoutThread: TimeoutThread? = null
        /**
         * True until the task is reported, times out or is cancelled; the first compareAndSet from
         * true to false decides which of these happens.
         */
        val active = AtomicBoolean(true)
        /**
         * Taken at construction and used by cleanFinishedTasks to expire stale entries.
         */
        val startTime = System.currentTimeMillis()
        /**
         * Job parameters converted from the JobManager.requestInfo object; the map stays empty for
         * commands that skip that call.
         */
        var info : MutableMap<String?, Any?> = mutableMapOf()

        override fun run() {
            this.execute()
        }

        open fun execute() {
            // The timer starts before the delay, so the delay counts toward the timeout: with
            // delay 2000 and timeout 1000 the timeout fires while the task sleeps, active becomes
            // false and no request is sent.
            if (this.timeoutMillis >= 0) {
                timeoutThread = TimeoutThread(this)
                timeoutThread!!.start()
            }
            try {
                if (this.delayMillis > 0) {
                    // An interrupt from cancel ends this sleep with InterruptedException, which
                    // the outer catch swallows before cleanup runs.
                    sleep(this.delayMillis)
                }
                // Only get and post read request info; waitNonce and unknown commands reach
                // process with an empty map.
                if (this.active.get() && (this.command == "post" || this.command == "get")) {
                    // The JS call goes through the engine's executor, as does every other call
                    // into the script context.
                    this.worker.executor.execute {
                        val value = this.worker.jobManager.getProperty("requestInfo")
                        val requestInfo = value.cast(JSFunction::class.java)
                        val invoke = requestInfo.invoke(
                            this.worker.jobManager, arrayOf<JSValue>(
                                this.worker.jsContext.createJSNumber(
                                    this.taskId
                                )
                            )
                        )
                        val info = invoke.cast(JSObject::class.java)
                        // After the call, the context's pending jobs are run before the returned
                        // object is turned into a map.
                        QuickJSUtils.executePendingJobs(this.worker.jsContext)
                        this.info = QuickJSUtils.toMap(this.worker.jsContext, info)
                    }
                }
                if (this.active.get()) {
                    try {
                        // A thrown exception, such as a failed cast of a missing info entry,
                        // is reported as the failed result that an unknown command gets.
                        this.workerResult = this.process(this.command, this.info, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        this.workerResult = RequestHandler.RequestResult(null, null, -1, "", "")
                    }
                }
                try {
                    // Reports only if neither the timeout thread nor cancel has cleared active
                    // yet.
                    if (this.active.compareAndSet(true, false)) {
                        val currentResult = this.workerResult
                        if (currentResult != null) {
                            // Captured in a local so the executor job uses this exact result.
                            this.worker.executor.execute {
                                currentResult.let {
                                    val value = this.worker.jobManager.getProperty("result")
                                    val result = value as JSFunction
                                    val taskId =
                                        this.worker.jsContext.createJSNumber(this.taskId)
                                    val toJSObject = it.toJSObject(this.worker.jsContext)
                                    result.invoke(
                                        this.worker.jobManager,
                                        arrayOf<JSValue>(taskId, toJSObject)
                                    )
                                    QuickJSUtils.executePendingJobs(this.worker.jsContext)
                                }
                            }
                        }
                    }
                } catch (ignore: InterruptedException) {
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (ignore: InterruptedException) {
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Removes its own entry under the same lock used by async, sync, cancel and interrupt.
            val tasks = this.worker.tasks
            synchronized(tasks) {
                val job = tasks[this.taskId] as AsyncTask?
                if (job != null) {
                    tasks.remove(this.taskId)
                }
            }
            // Clears both flags so a timeout thread that is still sleeping finds nothing to report
            // when it wakes; it is not interrupted here.
            val thread = this.timeoutThread
            if (thread != null) {
                thread.task.active.set(false)
                thread.timeoutActive = false
            }
        }

        /**
         * Chooses the work by command name and returns its result; get and post return what their
         * request's execute returns, waitNonce a session wrapper, and anything else, including
         * null, a failed result with code -1.
         */
        fun process(
            command: String?,
            info: MutableMap<String?, Any?>,
            asyncCall: Boolean
        ): WorkerResult {
            if (command != null) {
                // Branches on the string's hash, and each branch then compares the whole string,
                // so any command that fails that comparison falls through to the failed result.
                when (command.hashCode()) {
                    102230 -> {
                        if (command == "get") {
                            val url = info["url"] as String
                            val headers = info["headers"] as Map<String, String>
                            // The timeout must come from the script as a Long, or the cast throws;
                            // it is narrowed with toInt for the request.
                            val timeout = info["timeout"] as Long
                            val createGetRequest = this.worker.engine.requestHandler
                                .createGetRequest(
                                    url,
                                    headers,
                                    timeout.toInt()
                                )
                            // Stored before execute so an interrupt during the request can reach
                            // it.
                            this.workerTask = createGetRequest
                            return createGetRequest.execute()
                        }
                    }

                    3446944 -> {
                        if (command == "post") {
                            val url2 = info["url"] as String
                            val headers2 = info["headers"] as Map<String, String>
                            val body = info["body"] as String
                            val timeout2 = info["timeout"] as Long
                            val createPostRequest =
                                this.worker.engine.requestHandler
                                    .createPostRequest(
                                        url2,
                                        headers2,
                                        body,
                                        timeout2.toInt()
                                    )
                            this.workerTask = createPostRequest
                            return createPostRequest.execute()
                        }
                    }

                    -989767814 -> {
                        // The async flag is true from AsyncTask and false from SyncTask.
                        if (command == "waitNonce") {
                            val session =
                                this.worker.engine.internalAdManager.generateAdPalSession(
                                    asyncCall
                                )
                            // The session is created now; only its conversion to a script object
                            // waits until toJSObject runs.
                            return object : WorkerResult {
                                override fun toJSObject(jSContext: JSContext): JSObject {
                                    val jsResult = worker.jsContext.createJSObject()
                                    try {
                                        if (session != null) {
                                            jsResult.setProperty(
                                                "adPalSession",
                                                session.createJSObject(worker.jsContext)
                                            )
                                        } else {
                                            // A null session is reported as adPalSession set to
                                            // undefined rather than as a missing property.
                                            jsResult.setProperty(
                                                "adPalSession",
                                                worker.jsContext.createJSUndefined()
                                            )
                                        }
                                    } catch (e: Exception) {
                                        // A failed conversion still returns the object, possibly
                                        // without adPalSession.
                                        e.printStackTrace()
                                    }
                                    return jsResult
                                }
                            }
                        }
                    }
                }
            }
            return RequestHandler.RequestResult(null, null, -1, "", "")
        }

        /**
         * Sleeps for the task's timeout and then reports a timeout to JobManager, unless the task
         * has already finished or been cancelled.
         */
        class TimeoutThread(val task: AsyncTask) : Thread() {


            /**
             * Cleared by the task at the end of execute and by cancel, so that a late wake-up does
             * not report.
             */
            var timeoutActive = true

            override fun run() {
                val worker =  task.worker
                try {
                    // A timeout of 0 lets this thread race the task from the start; cancel's
                    // interrupt ends the sleep silently.
                    sleep(task.timeoutMillis)
                    // Winning the compareAndSet stops the task from reporting a result later.
                    if (this.timeoutActive && task.active.compareAndSet(true, false)) {
                        this.timeoutActive = false
                        worker.executor.execute {
                            val timeoutJS = worker.jobManager.getProperty("timeout").cast(JSFunction::class.java)
                            timeoutJS.invoke(worker.jobManager, arrayOf<JSValue>(worker.jsContext.createJSNumber(task.taskId)))
                            QuickJSUtils.executePendingJobs(worker.jsContext)
                        }
                    }
                } catch (ignore: InterruptedException) {
                }
            }

        }
    }

    /**
     * Same job flow as AsyncTask, but on the calling thread, with no hop through the executor for
     * the JS calls.
     */
    class SyncTask(val worker2: CoreWorker, taskId: Int, command: String, delayMillis: Long, timeoutMillis: Long) :
        AsyncTask(worker2, taskId, command, delayMillis, timeoutMillis) {

        // Runs the task on the calling thread instead of starting a new one.
        override fun start() {
            this.execute()
        }

        /**
         * Left empty because the work is done in execute, which start calls directly.
         */
        override fun run() {
        }

        override fun execute() {
            if (this.timeoutMillis >= 0) {
                timeoutThread = TimeoutThread(this)
                timeoutThread!!.start()
            }
            try {
                if (this.delayMillis > 0) {
                    sleep(this.delayMillis)
                }
                // Unlike the async path, requestInfo is fetched for every command, and its result
                // is cast directly rather than through cast().
                if (this.active.get()) {
                    val value = this.worker2.jobManager.getProperty("requestInfo")
                    val requestInfo = value as JSFunction
                    val invoke = requestInfo.invoke(
                        this.worker2.jobManager, arrayOf<JSValue>(
                            this.worker2.jsContext.createJSNumber(
                                this.taskId
                            )
                        )
                    )
                    val info = invoke as JSObject
                    QuickJSUtils.executePendingJobs(this.worker2.jsContext)
                    this.info = QuickJSUtils.toMap(this.worker2.jsContext, info)
                }
                if (this.active.get()) {
                    try {
                        // Passes false as the async flag, which only waitNonce uses.
                        this.workerResult = this.process(this.command, this.info, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        this.workerResult = RequestHandler.RequestResult(null, null, -1, "", "")
                    }
                }
                try {
                    if (this.active.compareAndSet(true, false)) {
                        val currentResult = this.workerResult
                        // The result is converted before JobManager.result is looked up, all on
                        // the calling thread.
                        currentResult?.let {
                            val toJSObject = it.toJSObject(this.worker2.jsContext)
                            val value = this.worker2.jobManager.getProperty("result")
                            val result = value.cast(JSFunction::class.java)
                            val taskId =
                                this.worker2.jsContext.createJSNumber(this.taskId)
                            result.invoke(
                                this.worker2.jobManager,
                                arrayOf<JSValue>(taskId, toJSObject)
                            )
                            QuickJSUtils.executePendingJobs(this.worker2.jsContext)
                        }
                    }
                } catch (ignore: InterruptedException) {
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (ignore: InterruptedException) {
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val tasks = this.worker2.tasks
            synchronized(tasks) {
                val job = tasks[this.taskId] as AsyncTask?
                if (job != null) {
                    tasks.remove(this.taskId)
                }
            }
            // The timeout thread, if one was started, keeps sleeping; only its flags are cleared.
            val thread = this.timeoutThread
            if (thread != null) {
                thread.task.active.set(false)
                thread.timeoutActive = false
            }
        }

    }

    /**
     * Starts the task thread first, then stores it under the lock, pruning stale entries on the
     * way.
     */
    fun async(taskId: Int, command: String, delayMillis: Int, timeoutMillis: Int) {
        val newTask = AsyncTask(this, taskId, command, delayMillis.toLong(), timeoutMillis.toLong())
        newTask.start()
        val tasks = this.tasks
        synchronized(tasks) {
            // Called while holding the lock on tasks, which cleanFinishedTasks itself does not
            // take.
            cleanFinishedTasks()
            tasks.put(taskId, newTask)
        }
    }

    /**
     * Clears active before interrupting, so a task woken from its delay or a reporting step does
     * not report, and the timeout thread is woken and disarmed too.
     */
    fun cancel(taskId: Int) {
        val tasks = this.tasks
        synchronized(tasks) {
            val task = tasks[taskId] as AsyncTask?
            if (task != null) {
                task.active.set(false)
                val thread = task.timeoutThread
                task.interrupt()
                if (thread != null) {
                    thread.task.active.set(false)
                    thread.timeoutActive = false
                    thread.interrupt()
                }
                tasks.remove(taskId)
            }
        }
    }

    // Drops tasks that are inactive, finished, or older than their delay and timeout plus one minute.
    fun cleanFinishedTasks() {
        // Walks from the end so removeAt does not shift entries that have not been checked yet.
        var i = this.tasks.size() - 1
        while (0 <= i) {
            val recognizeSiteById = this.tasks.valueAt(i) as AsyncTask
            // With delay 500 and timeout 10000, a live, active task is dropped once it is over
            // 70500 ms old; with timeout -1 the limit is delay plus 59999 ms.
            if (!recognizeSiteById.active.get() || !recognizeSiteById.isAlive || System.currentTimeMillis() - recognizeSiteById.startTime > recognizeSiteById.delayMillis + recognizeSiteById.timeoutMillis + 60000) {
                this.tasks.removeAt(i)
            }
            i--
        }
    }

    /**
     * Cancels only the underlying request and leaves active set, so the task still reports
     * whatever its request returns.
     */
    fun interrupt(taskId: Int) {
        val tasks = this.tasks
        synchronized(tasks) {
            val task = tasks[taskId] as AsyncTask?
            if (task != null) {
                val workerTask = task.workerTask
                workerTask?.cancel()
            }
        }
    }

    /**
     * Blocks the caller through the delay, request and report, then stores the finished task;
     * being inactive and never started, it is dropped by the next cleanFinishedTasks.
     */
    fun sync(taskId: Int, command: String, delayMillis: Int, timeoutMillis: Int) {
        val newTask = SyncTask(this, taskId, command, delayMillis.toLong(), timeoutMillis.toLong())
        newTask.execute()
        val tasks = this.tasks
        synchronized(tasks) {
            cleanFinishedTasks()
            tasks.put(taskId, newTask)
        }
    }
}
