/*
 * Tracks a current node and a stack of earlier current nodes so a caller can walk down into
 * children and back up, while subclasses supply the insert, move, remove and clear hooks. The
 * single-argument constructor starts the walk at the given root, down pushes and up pops. The
 * other constructors fill the same three fields with a connection and counter, or with a context,
 * campaign payload and view metadata. A companion helper passes a campaign stat update to the
 * delivery logger for an SDK instance.
 */
package com.moengage.inapp.internal

import io.nats.client.impl.*

import android.content.Context

import androidx.compose.runtime.AnchoredGroupPath

import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.model.CampaignPayload
import com.moengage.inapp.internal.model.ViewCreationMeta

import io.nats.client.Consumer

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

abstract class NatsConsumer : Consumer {
    @JvmField
    val connection: Any?

    @JvmField
    val messagesDelivered: Any?

    @JvmField
    var drainingFuture: Any?

    constructor(connection: NatsConnection?) {
        this.connection = connection
        AtomicLong(65536L)
        AtomicLong(67108864L)
        AtomicLong()
        messagesDelivered = AtomicLong(0L)
        AtomicBoolean(false)
        drainingFuture = AtomicReference<Any?>()
    }

    constructor(context: Context, campaignPayload: CampaignPayload, viewCreationMeta: ViewCreationMeta) {
        connection = context
        messagesDelivered = campaignPayload
        drainingFuture = viewCreationMeta
    }

    // Uses messagesDelivered as a stack of previous current nodes, starting at the root node.
    constructor(connection: Any?) {
        this.connection = connection
        messagesDelivered = ArrayList<Any?>()
        drainingFuture = connection
    }

    @Suppress("UNCHECKED_CAST")
    open fun clear() {
        (messagesDelivered as ArrayList<Any?>).clear()
        // Returns the walk to the root after emptying the stack, then onClear lets the subclass
        // drop its own content.
        drainingFuture = connection
        onClear()
    }

    @Suppress("UNCHECKED_CAST")
    open fun down(drainingFuture: Any?) {
        (messagesDelivered as ArrayList<Any?>).add(this.drainingFuture)
        this.drainingFuture = drainingFuture
    }

    open fun getCurrent(): Any? {
        return drainingFuture
    }

    open fun onEndChanges() {}

    @Suppress("UNCHECKED_CAST")
    open fun up() {
        val messagesDelivered = this.messagesDelivered as ArrayList<Any?>
        // Refuses to pop past the root, since removeAt(-1) would otherwise fail with an index
        // error.
        if (messagesDelivered.isEmpty()) {
            AnchoredGroupPath.throwIllegalStateException("empty stack")
            throw NullPointerException()
        }
        // Restores the most recently pushed node, so each up undoes exactly one down.
        drainingFuture = messagesDelivered.removeAt(messagesDelivered.size - 1)
    }

    abstract fun insertBottomUp(index: Int, instance: Any?)

    abstract fun insertTopDown(index: Int, instance: Any?)

    abstract fun move(from: Int, to: Int, count: Int)

    abstract fun onClear()

    abstract fun remove(index: Int, count: Int)

    companion object {
        @JvmStatic
        fun updateStatForCampaign(payload: CampaignPayload, reason: String, sdkInstance: SdkInstance) {
            InAppInstanceProvider.getDeliveryLoggerForInstance(sdkInstance)
                .updateStatForCampaign(payload, reason)
        }
    }
}
