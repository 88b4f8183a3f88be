/*
 * Receives JSON fingerprint messages over NATS, scales their sizes and hands each one to every
 * registered listener. connectNats stores the config and connects on a background coroutine, with
 * user and password or a token. The connection listener stores the connection and subscribes a
 * dispatcher to the configured subjects on the first connect, then sends a request on replySubject
 * on connect and reconnect. disconnect and replyNats read that shared connection and return early
 * when no config has been stored.
 */
package com.tordanor.android.base_core.domain.finger_print

import com.tordanor.android.base_core.qa.SPlog
import io.nats.client.Connection
import io.nats.client.ConnectionListener
import io.nats.client.Consumer
import io.nats.client.Dispatcher
import io.nats.client.ErrorListener
import io.nats.client.Nats
import io.nats.client.Options
import java.nio.charset.StandardCharsets
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlinx.serialization.json.Json

class FingerPrintManager : CoroutineScope {
    /**
     * The dispatcher thread iterates this list while initData may add to it from another thread,
     * and a copy-on-write list keeps that free of ConcurrentModificationException.
     */
    private val fingerPrintListeners = CopyOnWriteArrayList<FingerPrintListener>()
    /**
     * Set in connectNats; coroutineContext reads it, so nothing may be launched before connectNats
     * has run.
     */
    private lateinit var job: Job
    private var fingerPrintConfig: FingerPrintConfig? = null
    private var dispatcher: Dispatcher? = null
    /**
     * Assigned only in the CONNECTED callback, so it must not be read before the first successful
     * connect.
     */
    lateinit var connection: Connection

    private val fingerPrintFormat = Json {
        // Extra JSON fields are skipped instead of failing the decode.
        ignoreUnknownKeys = true
    }

    // Scales the received font size and border radius by a fixed ratio
    private fun changeSizeWithRatio(print: FingerPrint): FingerPrint {
        if (print.payload.appearance != null) {
            if (print.payload.appearance!!.font != null && print.payload.appearance!!.font!!.size != null) {
                // The object is changed in place and also returned; for example, a size of 100
                // becomes 10.8.
                print.payload.appearance!!.font!!.size = print.payload.appearance!!.font!!.size!! * 0.108f
            }
            if (print.payload.appearance!!.background != null && print.payload.appearance!!.background!!.borderRadius != null) {
                print.payload.appearance!!.background!!.borderRadius = print.payload.appearance!!.background!!.borderRadius!! * 0.108f
            }
        }
        return print
    }

    internal fun createDispatcher() {
        // The handler runs on the dispatcher's own thread once for each message on any subscribed
        // subject.
        dispatcher = connection.createDispatcher { onNatsMessage(it.data) }
        // With no config or a null subjects list, the dispatcher exists but receives nothing.
        fingerPrintConfig?.subjects?.forEach { dispatcher?.subscribe(it) }
    }

    private fun onNatsMessage(conn: ByteArray) {
        val message = conn.toString(StandardCharsets.UTF_8)
        // Malformed JSON throws from decodeFromString before any listener is called or the message
        // is logged.
        showFPMessage(changeSizeWithRatio(fingerPrintFormat.decodeFromString(FingerPrint.serializer(), message)))
        SPlog.d("NATS message: ", message)
    }

    private fun showFPMessage(print: FingerPrint) {
        fingerPrintListeners.forEach {
            // Only HIDE_WATERMARK maps to onHide, and every other type goes to onShow.
            if (print.type == Type.HIDE_WATERMARK) it.onHide(print) else it.onShow(print)
        }
    }

    fun connectNats(fingerPrintConfig: FingerPrintConfig?) {
        if (fingerPrintConfig == null) {
            return
        }
        this.fingerPrintConfig = fingerPrintConfig
        // A fresh Job on each call becomes part of coroutineContext for the launch below.
        job = Job()
        val urls = fingerPrintConfig.servers
        // Config and job are already stored at this point, so a later disconnect sees a config
        // with a null dispatcher and does nothing.
        if (urls == null || urls.isEmpty()) {
            return
        }
        val servers = urls.toTypedArray()
        launch {
            val builder = Options.Builder()
            builder.servers(servers)
            val username = fingerPrintConfig.username
            val password = fingerPrintConfig.password
            // When both user and password are non-blank, they take precedence over any token.
            if (!username.isNullOrBlank() && !password.isNullOrBlank()) {
                builder.userInfo(username, password)
            } else if (!fingerPrintConfig.token.isNullOrBlank()) {
                builder.token(fingerPrintConfig.token)
            }
            val options: Options = builder
                .connectionListener { conn, type ->
                    SPlog.d(
                        "NATS: ",
                        "ConnectionEvent: $type  -> status: ${conn.status.toString()} ${fingerPrintConfig.replySubject}"
                    )
                    // On the first connect this listener stores the connection and builds the
                    // dispatcher with its subscriptions. On connect and reconnect it sends a request
                    // on replySubject with a one-second timeout.
                    if (type == ConnectionListener.Events.CONNECTED) {
                        connection = conn
                        createDispatcher()
                    }
                    if (type == ConnectionListener.Events.CONNECTED || type == ConnectionListener.Events.RECONNECTED) {
                        // Sends an empty request and waits up to one second; the reply is not
                        // used.
                        connection.request(fingerPrintConfig.replySubject, null, Duration.ofSeconds(1))
                    }
                }
                .errorListener(object : ErrorListener {
                    override fun exceptionOccurred(conn: Connection?, exp: Exception?) {
                        SPlog.e("NATS: $exp", "NATS Exception")
                    }

                    override fun slowConsumerDetected(conn: Connection?, consumer: Consumer?) {
                        SPlog.w("NATS: ", "Slow consumer $consumer")
                    }

                    override fun errorOccurred(connection: Connection?, error: String?) {
                        SPlog.e("NATS: ", "Nats error occurred $error")
                    }
                })
                .build()
            try {
                // The returned connection is discarded because the CONNECTED callback stores it.
                Nats.connect(options)
            } catch (e: Exception) {
                SPlog.e("NATS: $e", "error in NATS connection")
                // Also passes the failure to the error listener with a null connection, so it is
                // logged a second time.
                options.errorListener?.exceptionOccurred(null, e)
            }
        }
    }

    fun disconnect() {
        if (fingerPrintConfig == null) {
            return
        }
        // A null dispatcher means the first connect never happened, so this skips the close; the
        // dispatcher is closed before its connection.
        if (dispatcher != null && connection.status != Connection.Status.CLOSED) {
            connection.closeDispatcher(dispatcher)
            connection.close()
        }
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    fun initData(listener: FingerPrintListener?) {
        // Null and duplicate listeners are ignored.
        if (listener != null && fingerPrintListeners.contains(listener).not())
            fingerPrintListeners.add(listener)
    }

    @Throws(InterruptedException::class)
    fun replyNats() {
        if (fingerPrintConfig == null) {
            return
        }
        val replySubject = fingerPrintConfig!!.replySubject
        // May block up to one second waiting for the reply.
        if (replySubject != null && connection.status != Connection.Status.CLOSED)
            connection.request(replySubject, null, Duration.ofSeconds(1))
    }
}
