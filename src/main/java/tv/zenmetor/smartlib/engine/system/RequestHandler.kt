/*
 * Lets JavaScript in a QuickJS context make blocking HTTP GET and POST requests through OkHttp and
 * get the outcome back as a plain JS object. createJSObject exposes get and post as JS functions.
 * Each one turns the JS header object into a string map, builds a call with createGetRequest or
 * createPostRequest, runs it through GetRequest or PostRequest, and passes the resulting
 * RequestResult to a JS callback. Clients are cached per timeout and share one connection pool.
 * Every request's User-Agent is replaced by the handler's current userAgent, which setUserAgent
 * can change at any time.
 */
package tv.zenmetor.smartlib.engine.system

import android.content.Context
import com.hippo.quickjs.android.JSFunction
import com.hippo.quickjs.android.JSObject
import com.hippo.quickjs.android.JSValue
import com.hippo.quickjs.android.JavaMethod
import okhttp3.ConnectionPool
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.connection.RealCall
import okhttp3.internal.http.RealInterceptorChain
import tv.zenmetor.motorjs.JSContext
import tv.zenmetor.motorjs.QuickJSUtils
import tv.zenmetor.smartlib.engine.executor.CoreWorker
import tv.zenmetor.smartlib.engine.manager.LoggerManager
import java.io.IOException
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

class RequestHandler(context: Context, mJSContext: JSContext) {

    private val jsContext: JSContext = mJSContext
    /**
     * Holds one client per timeout in milliseconds; entries are only added, never removed, so each
     * distinct timeout value passed from JS adds another client.
     */
    private val clientCache: MutableMap<Int, OkHttpClient> = HashMap()
    private var userAgent: String = ""

    /**
     * Returns the cached client for this timeout, or builds one whose connect, write and read
     * timeouts all equal it; for example, obtainClient(5000) twice yields the same client, with a
     * 5000 ms limit on each phase.
     */
    fun obtainClient(timeout: Int): OkHttpClient {
        val client: OkHttpClient
        if (!clientCache.containsKey(timeout)) {
            val builder = OkHttpClient().newBuilder()
            builder.connectTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
            builder.writeTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
            builder.readTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
            builder.connectionPool(connectionPool)
            // The interceptor holds this handler and reads userAgent on every request, so a later
            // setUserAgent also affects clients that are already cached.
            builder.addInterceptor { chain -> addUserAgent(this, chain) }
            client = builder.build()
            clientCache.put(timeout, client)
        } else {
            client = clientCache[timeout]!!
        }
        return client
    }

    companion object {
        /**
         * Shared by every client of every handler: it keeps up to 15 idle connections, each for at
         * most 5 minutes.
         */
        val connectionPool = ConnectionPool(15, 5, TimeUnit.MINUTES)

        @Throws(IOException::class)
        private fun addUserAgent(requestHandler: RequestHandler, chain: Interceptor.Chain): Response {
            val realChain = chain as RealInterceptorChain
            val builder = realChain.request().newBuilder()
            // header() replaces rather than appends, so any User-Agent supplied from JS is
            // overwritten here.
            builder.header("User-Agent", requestHandler.userAgent)
            return realChain.proceed(builder.build())
        }
    }

    fun createGetRequest(url: String, requestHeaders: Map<String, String>, timeout: Int): GetRequest {
        val builder = Request.Builder()
        builder.url(url)
        val headersBuilder = Headers.Builder()
        for ((key, value) in requestHeaders) {
            headersBuilder.add(key, value)
        }
        // headers() replaces the builder's whole header set with the one built from the map.
        builder.headers(headersBuilder.build())
        val request: Request = builder.build()
        // The call is created but not run; the returned task runs it with execute or aborts it
        // with cancel.
        val call = obtainClient(timeout).newCall(request) as RealCall
        return GetRequest(call)
    }

    fun createJSObject(): JSObject {
        val jsValue = jsContext.createJSObject()
        try {
            // The reflective lookups must match the Kotlin signatures of get and post exactly,
            // with Int as primitive int. On a mismatch the exception is only printed, and the
            // object comes back without that function and without any property set after it.
            jsValue.setProperty(
                    "get", jsContext.createJSFunction(this,
                    JavaMethod.create(Void::class.java, RequestHandler::class.java.getMethod("get",
                            String::class.java, JSValue::class.java, Int::class.javaPrimitiveType, JSValue::class.java)))
            )
            jsValue.setProperty(
                    "post", jsContext.createJSFunction(this,
                    JavaMethod.create(Void::class.java, RequestHandler::class.java.getMethod("post",
                            String::class.java, JSValue::class.java, String::class.java,
                            Int::class.javaPrimitiveType, JSValue::class.java)))
            )
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return jsValue
    }

    fun createPostRequest(url: String, requestHeaders: Map<String, String>, body: String, timeout: Int): PostRequest {
        val builder = Request.Builder()
        builder.url(url)
        // "text" is not a valid media type, so the body is sent without a content type
        builder.post(body.toRequestBody("text".toMediaTypeOrNull()))
        val headersBuilder = Headers.Builder()
        for ((key, value) in requestHeaders) {
            headersBuilder.add(key, value)
        }
        builder.headers(headersBuilder.build())
        val request: Request = builder.build()
        val call = obtainClient(timeout).newCall(request) as RealCall
        return PostRequest(call)
    }

    /**
     * Runs on the calling thread, so the request finishes or fails before the callback is invoked,
     * with a null receiver and the result object as its only argument.
     */
    fun get(url: String, jsRequestHeaders: JSValue, timeout: Int, callback: JSValue) {
        val jsObject = jsRequestHeaders.cast(JSObject::class.java)
        val requestHeaders = QuickJSUtils.toMap(jsContext, jsObject as JSObject)
        val encodedRequestHeaders: MutableMap<String, String> = HashMap()
        for (key in requestHeaders.keys) {
            val value = requestHeaders[key]
            // Only String values are kept; a header given in JS as a number or an object is
            // dropped silently.
            if (value is String) {
                encodedRequestHeaders[key] = value
            }
        }
        // execute catches its own exceptions, so even a failed request reaches the callback, with
        // statusCode 0 and empty strings.
        val requestResult = createGetRequest(url, encodedRequestHeaders, timeout).execute()
        val result = requestResult.toJSObject(jsContext)
        callback.cast(JSFunction::class.java).invoke(null, arrayOf<JSValue>(result))
    }

    /**
     * Follows the same flow as get, with body sent unchanged as the request payload.
     */
    fun post(url: String, jsRequestHeaders: JSValue, body: String, timeout: Int, callback: JSValue) {
        val jsObject = jsRequestHeaders.cast(JSObject::class.java)
        val requestHeaders = QuickJSUtils.toMap(jsContext, jsObject as JSObject)
        val encodedRequestHeaders: MutableMap<String, String> = HashMap()
        for (key in requestHeaders.keys) {
            val value = requestHeaders[key]
            if (value is String) {
                encodedRequestHeaders[key] = value
            }
        }
        val requestResult = createPostRequest(url, encodedRequestHeaders, body, timeout).execute()
        val result = requestResult.toJSObject(jsContext)
        callback.cast(JSFunction::class.java).invoke(null, arrayOf<JSValue>(result))
    }

    /**
     * Takes effect on the next request made by any client of this handler, whether cached or new.
     */
    fun setUserAgent(userAgent: String) {
        this.userAgent = userAgent
    }

    /**
     * Snapshot of one response passed back to JS; headers hold one value per lowercased name.
     */
    class RequestResult(val body: String?, headers: HashMap<String, String>?, val statusCode: Int, val message: String, val responseURL: String) : CoreWorker.WorkerResult {
        val headers: Map<String, String>? = headers

        override fun toJSObject(context: JSContext): JSObject {
            val jsResult = context.createJSObject()
            val jsHeaders = context.createJSObject()
            // A null header map still produces an empty headers object instead of leaving the
            // property out.
            if (headers != null) {
                for ((key, value) in headers) {
                    jsHeaders.setProperty(key, context.createJSString(value))
                }
            }
            // body is nullable, so it goes through QuickJSUtils.toJS rather than createJSString.
            jsResult.setProperty("body", QuickJSUtils.toJS(context, body))
            jsResult.setProperty("headers", jsHeaders)
            jsResult.setProperty("statusCode", context.createJSNumber(statusCode))
            jsResult.setProperty("message", context.createJSString(message))
            jsResult.setProperty("responseURL", context.createJSString(responseURL))

            return jsResult
        }

        override fun toString(): String {
            return "RequestResult{" +
                    "mBody='" + body + '\''.toString() +
                    ", mHeaders=" + headers +
                    ", mStatusCode=" + statusCode +
                    ", mMessage='" + message + '\''.toString() +
                    ", mResponseURL='" + responseURL + '\''.toString() +
                    '}'.toString()
        }
    }

    /**
     * Wraps one call that has not run yet; OkHttp lets a call execute only once, so each
     * GetRequest is single-use.
     */
    class GetRequest(val call: RealCall) : CoreWorker.WorkerTask {
        /**
         * Cancelling from another thread makes a running execute fail; execute catches that and
         * returns a result with statusCode 0.
         */
        override fun cancel() {
            try {
                call.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Fills in the result step by step, so a failure keeps whatever was read before it. For
         * example, if reading the body fails, headers, statusCode and message are set but body
         * stays empty.
         */
        fun execute(): RequestResult {
            val headersMap = HashMap<String, String>()
            var statusCode = 0
            var message = ""
            var body = ""
            var response: Response? = null
            var responseBody: ResponseBody? = null
            var responseURL = ""
            try {
                response = call.execute()
                val responseHeaders = response.headers
                for (name in responseHeaders.names()) {
                    // Names are lowercased with the device locale and only the first value is
                    // kept, so two Set-Cookie headers yield just the first.
                    val lowerCaseName = name.lowercase(Locale.getDefault())
                    headersMap[lowerCaseName] = responseHeaders.values(name)[0]
                }
                statusCode = response.code
                message = response.message
                responseBody = response.body
                // string() reads the entire body into memory as one string.
                body = if (responseBody != null) responseBody.string() else ""
                // This is the URL of the final request, which differs from the requested URL after
                // redirects.
                responseURL = response.request.url.toString()
            } catch (e: Exception) {
                val error = e.message
                if (error != null) {
                    // Logs only when the exception carries a message; the stack trace is printed
                    // either way.
                    LoggerManager.instance.printErrorLogs("BpkRequestHandler", error)
                }
                e.printStackTrace()
            }
            // The body is closed before the response, and each close has its own catch, so one
            // failing close does not skip the other.
            if (responseBody != null) {
                try {
                    responseBody.close()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            if (response != null) {
                try {
                    response.close()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            return RequestResult(body, headersMap, statusCode, message, responseURL)
        }
    }

    /**
     * Behaves the same as GetRequest, except that call is private here.
     */
    class PostRequest(private val call: RealCall) : CoreWorker.WorkerTask {

        override fun cancel() {
            try {
                call.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Works like GetRequest.execute: status 0 and empty strings remain for any field not
         * reached before a failure, and the same lowercasing and first-value rule applies to
         * headers.
         */
        fun execute(): RequestResult {
            val headersMap = HashMap<String, String>()
            var statusCode = 0
            var message = ""
            var body = ""
            var response: Response? = null
            var responseBody: ResponseBody? = null
            var responseURL = ""
            try {
                response = call.execute()
                val responseHeaders = response.headers
                for (name in responseHeaders.names()) {
                    val lowerCaseName = name.lowercase(Locale.getDefault())
                    headersMap[lowerCaseName] = responseHeaders.values(name)[0]
                }
                statusCode = response.code
                message = response.message
                responseBody = response.body
                body = if (responseBody != null) responseBody.string() else ""
                responseURL = response.request.url.toString()
            } catch (e: Exception) {
                val error = e.message
                if (error != null) {
                    LoggerManager.instance.printErrorLogs("BpkRequestHandler", error)
                }
                e.printStackTrace()
            }
            if (responseBody != null) {
                try {
                    responseBody.close()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

            }
            if (response != null) {
                try {
                    response.close()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

            }
            return RequestResult(body, headersMap, statusCode, message, responseURL)
        }
    }
}
