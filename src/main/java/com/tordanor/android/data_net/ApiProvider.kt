/*
 * Builds and holds one shared OkHttp client and Retrofit Api, together with cookie and base-URL
 * state that other code reads. api() has to run first: it stores the app config and system
 * provider, wires the interceptors and a cookie jar backed by cookieManager, sets a DNS resolver
 * that falls back to DNS over HTTPS, and publishes the base URL on urlState. Each request goes
 * through requestInterceptor, which adds identity headers, waits or refuses according to the
 * request-policy engine, reports announcements and failures, and turns any thrown exception into a
 * synthetic response. Inside it, requestErrorInterceptor passes the status code and Retry-After
 * back to the same engine. setCookie and clearCookie copy the cookie store into cookiesHeaders and
 * urlState, for callers that build headers themselves through getHeaders.
 */
package com.tordanor.android.data_net

import android.app.Application
import android.os.Build
import com.tordanor.android.base_core.AnnouncementsProcessing
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.request_policy.BlockedRequestException
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider

import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import com.tordanor.android.data_net.base.entity.BLOCKED_EXCEPTION
import com.tordanor.android.data_net.base.entity.CUSTOM_NETWORK_EXCEPTION
import com.tordanor.android.data_net.base.entity.CUSTOM_SOCKET_NETWORK_EXCEPTION
import com.tordanor.android.data_net.converter.CustomGsonConverterFactory
import java.io.File
import java.io.IOException
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.InetAddress
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.Cache
import okhttp3.Dispatcher
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

object ApiProvider {
    private var mAnnouncementsProcessing: AnnouncementsProcessing? = null
    private var retrofit: Retrofit? = null
    /**
     * Rebuilt on every api() call; api() also reuses its cache, if one exists, for the next
     * client.
     */
    var client: OkHttpClient? = null
    var debugCount = 0

    /**
     * When set before api(), the new client uses this dispatcher in place of OkHttp's default one.
     */
    var testDispatcher: Dispatcher? = null

    var systemProvider: SystemProvider? = null

    private val cookieManager = CookieManager()

    const val USER_AGENT = "User-Agent"

    /**
     * The base URL stays empty until api() runs, and the cookie headers stay empty until
     * setCookie() is called.
     */
    private val _urlState = MutableStateFlow(ConnectionDataDto(cookieHeaders = noCookie(), baseUrl = ""))
    val urlState: StateFlow<ConnectionDataDto> = _urlState

    internal var appConfig: AppConfig? = null

    val bootstrapClient: OkHttpClient = OkHttpClient.Builder().build()

    /**
     * The bootstrap hosts are IP literals, so the DoH server is reached without asking the system
     * resolver to resolve its own name.
     */
    val cloudflareDoh = okhttp3.dnsoverhttps.DnsOverHttps.Builder()
        .client(bootstrapClient)
        .url("https://cloudflare-dns.com/dns-query".toHttpUrl())
        .bootstrapDnsHosts(
            listOf(
                InetAddress.getByName("1.1.1.1"),
                InetAddress.getByName("1.0.0.1"),
                InetAddress.getByName("8.8.8.8")
            )
        )
        .build()


    val smartDns = SmartFallbackDns(cloudflareDoh)

    /**
     * This is added before requestErrorInterceptor, so it wraps that interceptor: an exception
     * thrown further down the chain still ends in the catch below.
     */
    private val requestInterceptor: Interceptor = Interceptor { chain ->
        val requestWithHeaders = chain.request().newBuilder()
            .addHeader(USER_AGENT, AppConfigProvider.config.getAppUserAgent("4.9.2"))
            .addHeader("MW-Paid-Content-Allowed", "true")
        addHeaders(requestWithHeaders)

        val request = requestWithHeaders.build()
        // Any wait imposed by the policy engine happens before the request is sent; a deadline
        // 8000 ms or more away throws instead and becomes a synthetic response.
        try {
            delayForRequestPolicy(request)

            val response = chain.proceed(request)

            checkAnnouncements(response)

            // The cookie jar writes into cookieManager, so the session time is stamped only when a
            // successful response arrives and the store already holds at least one cookie.
            val cookies = cookieManager.cookieStore.cookies
            if (cookies.isNotEmpty() && response.isSuccessful) {
                appConfig?.setCurrentLastSessionTime()
            }
            if (!response.isSuccessful) {
                QAUtils.refreshNetworkInfo()
                recordNonFatalException(response)
            }
            return@Interceptor response
        } catch (exception: Exception) {
            exception.printStackTrace()
            QAUtils.refreshNetworkInfo()
            recordException(exception)

            val code = when (exception) {
                is SocketTimeoutException -> CUSTOM_SOCKET_NETWORK_EXCEPTION
                is BlockedRequestException -> BLOCKED_EXCEPTION
                else -> CUSTOM_NETWORK_EXCEPTION
            }
            SPlog.d("ErrorProcessor exceptionCode:", code.toString())
            return@Interceptor Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .message(exception.message ?: " Network exception ")
                .code(code)
                .body(
                    (exception.message
                        ?: " Network exception ").toResponseBody(null)
                )
                .build()
        }
    }

    private fun checkAnnouncements(response: Response) {
        var isAnnouncements = false
        val headers = response.headers
        // The header name is matched without regard to case, but its value must be exactly "true";
        // "True" does not raise the announcement flag.
        val key = headers.names().firstOrNull { it.lowercase(Locale.ROOT) == "X-Announcement".lowercase(Locale.ROOT) }
        if (key != null && headers[key].equals("true", ignoreCase = false)) {
            isAnnouncements = true
        }
        if (isAnnouncements) {
            SPlog.d("Announcement", " true ")
            mAnnouncementsProcessing?.postAnnouncementsDataComes(true)
        }
    }

    private val requestErrorInterceptor: Interceptor = Interceptor { chain ->

        val request = chain.request()
        // Runs after the network call returns, so the policy engine learns about every response
        // that reaches this point, successful or not.
        val response = chain.proceed(request)

        checkRequestPolicy(request, response)

        return@Interceptor response
    }

    private fun checkRequestPolicy(request: Request, response: Response) {
        val headers = response.headers
        // Round-trip time in milliseconds between sending the request and receiving the response.
        // It is passed along with the status code, the URL and the raw Retry-After value, or null
        // when that header is absent.
        val innerTime = response.receivedResponseAtMillis - response.sentRequestAtMillis
        val key = headers.names().firstOrNull { it.lowercase(Locale.ROOT) == "Retry-After".lowercase(Locale.ROOT) }
        val afterHeader = if (key != null) headers[key] else null
        RequestPolicyProvider.engine.checkIfServerNeedDelay(response.code.toString(), request.url.toString(), afterHeader, innerTime)
    }

    private fun debugFakeResponse(response: Response, request: Request?): Response {
        val builder: Response.Builder = Response.Builder()
        val headers: Headers = Headers.Builder()
            .addAll(response.headers)
            .build()

        return builder
            .request(request!!).cacheResponse((response.cacheResponse))
            .priorResponse((response.priorResponse))
            .networkResponse((response.networkResponse))
            .handshake((response.handshake))
            .receivedResponseAtMillis((response.receivedResponseAtMillis))
            .sentRequestAtMillis((response.sentRequestAtMillis))
            .code(429)
            .body((response.body))
            .message("")
            .headers(headers)
            .protocol((response.protocol))
            .build()
    }

    /**
     * Reads a deadline from the engine as an epoch time in ms and waits until it passes. URLs
     * containing lowercase "auth" use the separate auth deadline. Example: a deadline 5000 ms
     * ahead raises the overloaded state, activates the engine (over 3000), sleeps 5000 ms, then
     * deactivates. A deadline 2000 ms ahead only raises the state and sleeps. A deadline 9000 ms
     * ahead throws BlockedRequestException without sleeping.
     */
    private fun delayForRequestPolicy(request: Request) {
        var currentDelayTime = 0L
        if (request.url.toString().contains("auth", false)) {
            currentDelayTime = RequestPolicyProvider.engine.delayTimeForAuth - System.currentTimeMillis()
        } else {
            currentDelayTime = RequestPolicyProvider.engine.getDelayTime(request.url.toString()) - System.currentTimeMillis()
        }
        if (currentDelayTime > 0L) {
            try {
                RequestPolicyProvider.engine.riseOverloadedState(request.url.toString())
                if (currentDelayTime > 3000L) {
                    RequestPolicyProvider.engine.activate(request.url.toString())
                }
                if (currentDelayTime >= 8000L) {
                    throw BlockedRequestException()
                }
                Thread.sleep(currentDelayTime)
                RequestPolicyProvider.engine.deactivate(request.url.toString())
            } catch (ex: InterruptedException) {
                Thread.currentThread().interrupt()
                RequestPolicyProvider.engine.deactivate(request.url.toString())
                throw IOException("Intercepted ", ex)
            }
        }
    }

    /**
     * Snapshot of the cookie store, taken only when setCookie() or clearCookie() is called; it is
     * not kept in sync with the store automatically.
     */
    var cookiesHeaders: Headers = noCookie()

    fun clearCookie() {
        cookieManager.cookieStore.removeAll()
        cookiesHeaders = noCookie()
        _urlState.value = _urlState.value.copy(cookieHeaders = cookiesHeaders)
    }

    /**
     * Joins every stored cookie's string form into a single Cookie header; for example, cookies a
     * and b give "a; b" under one name rather than two headers.
     */
    fun setCookie() {
        val headerHashMap: HashMap<String, String> = hashMapOf()
        for (cookie in cookieManager.cookieStore.cookies) {
            val headerValue = cookie.toString()
            headerHashMap["Cookie"] = headerHashMap["Cookie"]?.let { "$it; $headerValue" } ?: headerValue
        }
        cookiesHeaders = headerHashMap.toHeaders()
        _urlState.value = _urlState.value.copy(cookieHeaders = cookiesHeaders)
    }

    private fun noCookie(): Headers {
        return mapOf<String, String>().toHeaders()
    }

    private fun recordException(exception: Exception) {
        FirebaseEngineProvider.firebaseEngine?.recordException(exception)
    }

    /**
     * peekBody copies at most 1 MiB (1048576 bytes) without consuming the original body, so the
     * caller of the interceptor can still read the response.
     */
    private fun recordNonFatalException(response: Response) {
        val responseBody = try {
            response.peekBody(1 * 1024 * 1024).string()
        } catch (e: Exception) {
            "Could not read body: ${e.message}"
        }

        val url = response.request.url.toString()
        val code = response.code
        val method = response.request.method

        // Log details to Firebase
        FirebaseEngineProvider.firebaseEngine?.log("Non-successful response: $method $url")
        FirebaseEngineProvider.firebaseEngine?.log("Status Code: $code")
        FirebaseEngineProvider.firebaseEngine?.log("Response Body: $responseBody")

        // Record as a non-fatal exception
        FirebaseEngineProvider.firebaseEngine?.recordException(IOException("HTTP $code from $url"))
    }

    fun addHeaders(builder: Request.Builder) {
        // The TV-box check wins over the tablet check, so a device reporting both gives "STB". A
        // null systemProvider gives "MOBILE" and "ANDROID".
        val deviceType = if (systemProvider?.isDeviceTVBox == true) "STB" else if (systemProvider?.isTablet == true) "TABLET" else "MOBILE"
        val appPlatform = if (systemProvider?.isDeviceTVBox == true) "STB" else "ANDROID"
        val osType = if (MagicDevicesUtilsProvider.getUtils().isAmazon()) "FireOS" else "Android"

        // Add headers
        builder.addHeader("MW-PLATFORM", appPlatform)
        builder.addHeader("MW-APP-NAME", systemProvider?.notionAppName ?: "undefined")
        builder.addHeader("MW-DEVICE-TYPE", deviceType)
        builder.addHeader("MW-DEVICE-OS", osType)
        builder.addHeader("MW-DEVICE-OS-VERSION", Build.VERSION.RELEASE)
        builder.addHeader("MW-DEVICE-APP-VERSION", systemProvider?.appVersion ?: "")
        builder.addHeader("MW-SUPPORTED-DRM-TYPES", "WIDEVINE,PLAYREADY,MARLIN")
        builder.addHeader("MW-SUPPORTED-DRM-PROVIDERS", "EXPRESS_PLAY,EZDRM,PALLYCON")
        builder.addHeader("Accept-Language", appConfig?.selectedLanguageLocale?.language ?: "")
        builder.addHeader("MW-PID", appConfig?.providerId ?: "")
        builder.addHeader("MW-PACKAGE-ID", appConfig?.packageId ?: "")
        builder.addHeader("MW-InApp-Subscription-Payment-Supported", "true")
        // The header is sent only for a non-null, non-empty organization ID, so an empty ID
        // produces no Multiorg-ID header at all.
        if (AppConfigProvider.config.organizationID?.isNotEmpty() == true) {
            builder.addHeader("Multiorg-ID", AppConfigProvider.config.organizationID!!)
        }
    }

    /**
     * Each call replaces the shared client, Retrofit instance and stored providers, so Api objects
     * created earlier keep using the old client.
     */
    internal fun api(
        app: Application,
        serverUrl: String,
        announcementsProcessing: AnnouncementsProcessing,
        systemProvider: SystemProvider,
        timeoutSeconds: Long = 30
    ): Api {
        val cacheSize: Long = 1024
        val cacheDirectory = File(app.cacheDir, "http_cache")
        // A client built by an earlier call hands its cache to the new one, so the http_cache
        // directory gets a single Cache instance.
        val cache = client?.cache ?: Cache(cacheDirectory, cacheSize)

        mAnnouncementsProcessing = announcementsProcessing
        this.systemProvider = systemProvider
        appConfig = AppConfigProvider.config

        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
        // Must be set before the first request; the cookie jar below stores whatever this policy
        // accepts.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        // OkHttp runs application interceptors in the order they are added, so requestInterceptor
        // sees the request before requestErrorInterceptor does. The network interceptor runs last
        // and only for requests that actually go to the network.
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            .addInterceptor(logging)
            .cache(cache)
            .dns(smartDns)
            .addInterceptor(requestInterceptor)
            .addInterceptor(requestErrorInterceptor)
            .addNetworkInterceptor {
                val request = it.request()
                SPlog.d("okhttp", " RequestHeaders ${request.headers.names()} ")
                it.proceed(request)
            }
            .cookieJar(JavaNetCookieJar(cookieManager))
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
        if (testDispatcher != null) builder.dispatcher(testDispatcher!!)
        client = builder.build()

        // Resets the published cookie headers at the same time as the new base URL is set;
        // cookiesHeaders itself keeps its old value until setCookie() or clearCookie() runs.
        _urlState.value = urlState.value.copy(cookieHeaders = noCookie(), baseUrl = serverUrl)

        val retrofitBuilder: Retrofit.Builder = Retrofit.Builder().callFactory(client!!)
            .addConverterFactory(CustomGsonConverterFactory.create())
            .baseUrl(serverUrl)
        retrofit = retrofitBuilder.build()
        return retrofit!!.create(Api::class.java)
    }

    /**
     * addAll appends and never replaces, so duplicate names are all kept. With no basicHeaders the
     * cookie headers come first; otherwise the order is user agent and paid-content flag, then
     * basicHeaders, then cookies.
     */
    fun getHeaders(basicHeaders: Headers? = null): Headers {
        return if (basicHeaders == null) {
            Headers.Builder()
                .addAll(cookiesHeaders)
                .addAll(
                    Headers.Builder()
                        .add(USER_AGENT, AppConfigProvider.config.getAppUserAgent("4.9.2"))
                        .add("MW-Paid-Content-Allowed", "true")
                        .build()
                )
                .build()
        } else {
            Headers.Builder()
                .addAll(
                    Headers.Builder()
                        .add(USER_AGENT, AppConfigProvider.config.getAppUserAgent("4.9.2"))
                        .add("MW-Paid-Content-Allowed", "true")
                        .build()
                )
                .also { builderHeaders ->
                    builderHeaders.addAll(basicHeaders)
                }
                .also { builderHeaders ->
                    builderHeaders.addAll(cookiesHeaders)
                }
                .build()
        }
    }

    fun getCookie(): Headers {
        return cookiesHeaders
    }

    /**
     * Null until api() has built the Retrofit instance.
     */
    fun getServerHost(): String? {
        return retrofit?.baseUrl()?.host
    }

    /**
     * Null until api() has run. A MalformedURLException from the conversion is rethrown unchecked.
     */
    fun getServerUrl(): URL? {
        return try {
            retrofit?.baseUrl()?.toUrl()
        } catch (e: MalformedURLException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Only lookup is overridden; any other Dns member goes straight to fallbackDns by delegation.
     */
    class SmartFallbackDns(private val fallbackDns: okhttp3.Dns) : okhttp3.Dns by fallbackDns {
        /**
         * Tries the system resolver first. A NullPointerException from it becomes an
         * UnknownHostException, which the outer catch still sends to the fallback.
         */
        override fun lookup(hostname: String): List<InetAddress> = try {
            try {
                InetAddress.getAllByName(hostname).toList()
            } catch (npe: NullPointerException) {
                throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply { initCause(npe) }
            }
        } catch (e: Exception) {
            // Any failure of the system lookup reaches here, so a host unknown to the system
            // resolver is retried once through the fallback resolver, which in this object is the
            // DoH resolver.
            fallbackDns.lookup(hostname)
        }
    }
}
