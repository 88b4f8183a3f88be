/*
 * Packs one of three deferred calls into a single Runnable. Each secondary constructor stores its
 * arguments in first, second and flag under a fixed classId. run() switches on that id to cast the
 * fields back and make the call: a FileLock call, a permission update across all SDK instances, or
 * a StreamingSession call.
 */
package com.moengage.pushamp.internal

import android.content.Context
import android.os.Bundle
import androidx.room.concurrent.FileLock
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.pushbase.MoEPushHelper
import com.moengage.pushbase.internal.UtilsKtExternalSyntheticLambda1
import com.moengage.rtt.internal.EventProcessor
import tv.zenmetor.smartlib.session.streaming.StreamingSession
import java.util.concurrent.atomic.AtomicReference

/**
 * The primary constructor is private, so classId is only ever 0, 1 or 2, and each value fixes the
 * types that run() casts first and second to.
 */
class CampaignHandlerExternalSyntheticLambda0 private constructor(
    private val classId: Int,
    private val first: Any,
    private val second: Any,
    private val flag: Boolean
) : Runnable {
    constructor(
        lock: FileLock,
        context: Context,
        enableLogs: Boolean
    ) : this(0, lock, context, enableLogs)

    /**
     * The storage order differs from the parameter order: the Bundle goes into first and the
     * Context into second.
     */
    constructor(
        context: Context,
        screenActivity: Boolean,
        payload: Bundle
    ) : this(1, payload, context, screenActivity)

    constructor(
        session: StreamingSession,
        islastSession: Boolean,
        AtomicSck: AtomicReference<*>
    ) : this(2, session, AtomicSck, islastSession)

    override fun run() {
        when (this.classId) {
            0 -> {
                (first as FileLock).fetchAndShowCampaigns(
                    second as Context,
                    flag
                )
            }

            // Builds an EventProcessor for each registered SDK instance and passes it the context,
            // flag, the "dialog" label and the payload.
            1 -> {
                val context = second as Context
                val enableLogs = flag
                val payload = first as Bundle
                // A throw for any instance ends the loop and skips the remaining instances; the
                // error is logged at level 1 and not rethrown.
                try {
                    for (instance in SdkInstanceManager.getAllInstances().values) {
                        EventProcessor(
                            instance,
                            10
                        ).updatePermissionStateIfRequired(
                            context,
                            enableLogs,
                            "dialog",
                            payload
                        )
                    }
                } catch (t: Throwable) {
                    MoEPushHelper.print(
                        logLevel = 1,
                        throwable = t,
                        message = UtilsKtExternalSyntheticLambda1(28)
                    )
                }
            }
            else -> {
                (first as StreamingSession).a(
                    flag,
                    second as AtomicReference<*>
                )
            }
        }
    }
}
