// Stand-in for QuickJS for Android (com.hippo.quickjs.android, not served by any registry), used by the
// SmartLib code: this build has no JavaScript engine. A JSFunction calls the Java method it was made
// from, turning the JS arguments into the method's parameter types.
package com.hippo.quickjs.android

import java.lang.reflect.InvocationTargetException

class JSFunction internal constructor(private val instance: Any?, private val javaMethod: JavaMethod) : JSObject() {
    operator fun invoke(thisObj: JSValue?, args: Array<out JSValue?>): JSValue = call(args)

    @JvmName("invokeVararg")
    operator fun invoke(thisObj: JSValue?, vararg args: JSValue): JSValue = call(args)

    private fun call(args: Array<out JSValue?>): JSValue {
        val types = javaMethod.method.parameterTypes
        val javaArgs = Array(types.size) { toJava(types[it], args.getOrNull(it) ?: JSUndefined()) }
        val result = try {
            javaMethod.method.invoke(instance, *javaArgs)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        return if (javaMethod.returnType == Void::class.java) JSUndefined() else JSValue.create(this, result)
    }

    private fun toJava(type: Class<*>, value: JSValue): Any? = when (type) {
        String::class.java -> if (value is JSUndefined) null else value.cast(JSString::class.java).string
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> value.cast(JSNumber::class.java).int
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> value.cast(JSNumber::class.java).long
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> value.cast(JSNumber::class.java).double
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> value.cast(JSBoolean::class.java).boolean
        else -> type.cast(value)
    }
}
