package com.tordanor.media_ui.compose

import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_ui.compose.common.StbFlavorColors
import java.lang.reflect.Proxy

/**
 * Builds a value of any type with every field empty: interfaces answer through a proxy, other classes are made
 * through their fullest constructor. The colour palette comes from the app config this way.
 */
private fun empty(type: Class<*>): Any? = when {
    type == String::class.java -> ""
    type == java.lang.Boolean.TYPE -> false
    type == java.lang.Integer.TYPE -> 0
    type == java.lang.Long.TYPE -> 0L
    type == java.lang.Float.TYPE -> 0f
    List::class.java.isAssignableFrom(type) -> emptyList<Any>()
    type.isInterface -> Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
        if (method.returnType == Any::class.java) empty(StbFlavorColors::class.java) else empty(method.returnType)
    }
    type.name == "kotlin.jvm.internal.DefaultConstructorMarker" || type.isPrimitive -> null
    else -> type.constructors.maxByOrNull { it.parameterCount }
        ?.let { c -> c.newInstance(*c.parameterTypes.map { empty(it) }.toTypedArray()) }
}

/** The translations and the app config the player's settings panels read, every answer empty. */
fun emptyProviders() {
    I18nEngineProvider.initialize(empty(I18nEngine::class.java) as I18nEngine)
    AppConfigProvider.initialize(empty(AppConfig::class.java) as AppConfig)
}
