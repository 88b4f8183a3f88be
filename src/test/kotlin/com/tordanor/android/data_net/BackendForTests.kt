package com.tordanor.android.data_net

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.tordanor.android.base_core.AnnouncementsProcessing
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.utils.device.MagicDevicesUtilsImpl
import java.lang.reflect.Proxy
import java.util.Locale

/** The interface with every getter answering its type's plain value, or the given one. */
inline fun <reified T> plain(vararg given: Pair<String, Any>): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        given.toMap()[method.name] ?: when (method.returnType) {
            java.lang.Boolean.TYPE -> false
            java.lang.Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            String::class.java -> ""
            Locale::class.java -> Locale.ENGLISH
            else -> null
        }
    } as T

/**
 * The backend stand-in, started, and the app's API client on it, with the providers the client reads set as the app's
 * start sets them; the app config hands on the system provider and answers the given values. stop() after each test.
 */
internal class BackendForTests(val systemProvider: SystemProvider = plain("isApiVersionV3" to true), vararg config: Pair<String, Any>) {
    private val backend = Backend().start()
    val url = "http://localhost:${backend.port}/wbs/"
    val api: ApiGetImpl

    init {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppConfigProvider.initialize(plain<AppConfig>("getSystemProvider" to systemProvider, *config))
        RequestPolicyProvider.initialize(plain<RequestPolicyEngine>())
        MagicDevicesUtilsProvider.initialize(MagicDevicesUtilsImpl(app))
        ApiProvider.clearCookie()
        api = ApiGetImpl(app, url, systemProvider, AnnouncementsProcessing()).apply { reCreateApiMechanism(url) }
    }

    fun stop() = backend.stop()
}
