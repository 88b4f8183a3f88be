/*
 * Registers an OnTimeout clause with a select. A timeout of zero or less completes the select at
 * once with Unit. Otherwise a code-0 DispatchRunnable is scheduled through the context's delay,
 * and the returned handle is stored on the select.
 */
package kotlinx.coroutines.selects

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.coroutines.delay

/**
 * Serves as the register function for OnTimeout, called with the clause as p1 and the select as
 * p2; p3 is ignored.
 */
object OnTimeoutSelectClause: FunctionReferenceImpl(3,
    OnTimeout::class.java, "register", "register(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V",
    0
),Function3<Any?, Any?, Any?, Any?>{
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
            p1 as OnTimeout
            p2 as SelectInstance<*>
            val timeMillis = p1.timeMillis
            // For example, timeMillis of 0 or -5 sets internalResult to Unit directly and
            // schedules nothing.
            if (timeMillis <= 0L) {
                (p2 as SelectImplementation<*>).internalResult = Unit
                return Unit
            }
            val action = DispatchRunnable(0,p2,p1)
            val implementation = p2 as SelectImplementation<*>
            val context = implementation.context
            implementation.disposableHandleOrSegment =
                context.delay.invokeOnTimeout(timeMillis, action, context)
            return Unit
    }
}
