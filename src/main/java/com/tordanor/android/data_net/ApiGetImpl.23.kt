/*
 * Implements the ApiGet gateway on top of an Api client built by ApiProvider, turning each HTTP
 * response into a DataResult that carries a RequestStatus and optional data. The api and apiQR
 * clients are mutable state, and redirect, resetRedirect and reCreateApiMechanism rebuild them, so
 * each request uses whichever base URL was set last. The isRedirectUrlActive flag ties these
 * together: after redirect sets it, reCreateApiMechanism ignores the domain it is given until
 * resetRedirect clears it. When a request fails, the error body is read as JSON into a
 * PayloadContainerResponse, and its errorCode, plus remainsSeconds for some calls, is copied into
 * the error result.
 */
package com.tordanor.android.data_net

import android.app.Application
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.AnnouncementsProcessing
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.login.InitPhoneDataDTO
import com.tordanor.android.base_core.domain.login.entity.RegisterDataDTO
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.in_app_registration.request.IdRequestBody
import com.tordanor.android.data_net.in_app_registration.request.NewPasswordRequestBody
import com.tordanor.android.data_net.in_app_registration.request.SubscriberRequestBody
import com.tordanor.android.data_net.in_app_registration.response.ConfirmationEmailResponse
import com.tordanor.android.data_net.in_app_registration.response.SubscriberEntityResponse
import com.tordanor.android.data_net.login.entity.InitPhoneEntityResponse
import com.tordanor.android.data_net.login.login_via_phone.NewCodeForLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.transformToPhoneData
import com.tordanor.android.data_net.login.transformToRegisterData
import com.tordanor.android.repository.gateways.net.ApiGet
import okhttp3.ResponseBody

class ApiGetImpl(
        _application: Application,
        private val coreSystemProvider: SystemProvider,
        private val announcementsProcessing: AnnouncementsProcessing
) : ApiGet {

    /**
     * Kept so every later ApiProvider.api call can rebuild a client with the same Application.
     */
    private var app: Application = _application

    /**
     * Built once from ApiProvider.serverUrl at construction, then replaced whenever the base URL
     * changes; every request method in this class calls through it.
     */
    private var api: Api = ApiProvider.api(app, ApiProvider.serverUrl.toString(), announcementsProcessing, coreSystemProvider)

    /**
     * Built the same way as api except for the extra 60L argument; within this class only redirect
     * replaces it.
     */
    private var apiQR: Api = ApiProvider.api(app, ApiProvider.serverUrl.toString(), announcementsProcessing, coreSystemProvider, 60L)

    override fun reCreateApiMechanism(domain: String?) {
        // A null or empty domain, or an active redirect, falls back to the server URL. For
        // example, reCreateApiMechanism("host/") with no redirect builds on "host/", but the same
        // call after redirect keeps the server URL.
        val urlUse = if (domain.isNullOrEmpty() || isRedirectUrlActive) ApiProvider.serverUrl.toString() else domain
        this.api = ApiProvider.api(app, urlUse, announcementsProcessing, coreSystemProvider)
    }

    override suspend fun refreshSession(): DataResult<Unit?> {
        val response = api.refreshSession()

        // Success depends only on the HTTP status of the raw response; the body is not read, and
        // the data is null in both branches.
        return if (response.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            // The error status is built by the createRequestErrorResult extension on the response.
            DataResult(response.createRequestErrorResult(), null)
        }
    }

    override suspend fun registerSubscriber(code: String, subscriber: Subscriber): DataResult<RegisterDataDTO> {
        // api is read once here, so the whole call uses that client instance even if redirect
        // swaps the field while this function is suspended.
        api.apply {
            val response = registerSubscriber(code,
                    SubscriberRequestBody(subscriber.email, subscriber.password, subscriber.username))
            val rawResponse = response.raw()
            val responseErrorbody = response.errorBody()
            val mainCode = rawResponse.code

            return if (rawResponse.isSuccessful) {
                // A 2xx response still counts as an error when the body is null or its payload
                // status is anything other than "OK".
                if ((response.body() as PayloadContainerResponse<*>?)?.status == "OK")
                    response.transformToRegisterData()
                else
                    DataResult(response.createRequestErrorResult(), null)
            } else {
                var payloadContainer: PayloadContainerResponse<SubscriberEntityResponse>? = null
                try {
                    // Gson needs a runtime parameterized type because erasure drops the
                    // SubscriberEntityResponse argument; getParameterized builds
                    // PayloadContainerResponse<SubscriberEntityResponse> explicitly.
                    val containedType = TypeToken.getParameterized(PayloadContainerResponse::class.java, SubscriberEntityResponse::class.java).type
                    // Any parse exception is swallowed and leaves the container null. Gson also
                    // returns null for a null body string, so in either case the errorCode below
                    // becomes null.
                    payloadContainer = Gson().fromJson<PayloadContainerResponse<SubscriberEntityResponse>>(responseErrorbody?.string(), containedType)
                } catch (ex: Exception) {
                }
                // The error type comes from a second parse attempt when the first one gave nothing
                var errorTypeContainer = payloadContainer
                if (errorTypeContainer == null) {
                    try {
                        val containedType = TypeToken.getParameterized(PayloadContainerResponse::class.java, SubscriberEntityResponse::class.java).type
                        errorTypeContainer = Gson().fromJson<PayloadContainerResponse<SubscriberEntityResponse>>(responseErrorbody?.string(), containedType)
                    } catch (ex: Exception) {
                    }
                }

                // Worked case: an HTTP 409 whose body cannot be parsed gives status "409",
                // errorCode null, and errorType from convertNewType("409", null). The data is
                // null.
                DataResult(RequestStatus.ERROR(message = rawResponse.message ?: "",
                        playerState = null,
                        status = mainCode.toString(),
                        errorCode = payloadContainer?.errorCode,
                        errorType = InternalErrorConvert.convertNewType(mainCode.toString(), errorTypeContainer?.errorCode)), null)
            }
        }
    }

    override suspend fun requestNewCodeForPhoneNumberLogin(code: String, superDomain: String): DataResult<InitPhoneDataDTO> {
        api.apply {
            val response = requestNewCodeForPhoneNumberLogin(code,
                    NewCodeForLoginViaPhoneRequestBody(superDomain))
            val rawResponse = response.raw()
            val responseErrorbody = response.errorBody()
            val mainCode = rawResponse.code

            // Unlike registerSubscriber, there is no check of the payload status here; any 2xx
            // goes straight to transformToPhoneData.
            return if (rawResponse.isSuccessful)
                response.transformToPhoneData()
            else {
                var payloadContainer: PayloadContainerResponse<InitPhoneEntityResponse>? = null
                try {
                    val containedType = TypeToken.getParameterized(PayloadContainerResponse::class.java, InitPhoneEntityResponse::class.java).type
                    payloadContainer = Gson().fromJson<PayloadContainerResponse<InitPhoneEntityResponse>>(responseErrorbody?.string(), containedType)
                } catch (ex: Exception) {
                }
                // The error type comes from a second parse attempt when the first one gave nothing
                var errorTypeContainer = payloadContainer
                if (errorTypeContainer == null) {
                    try {
                        val containedType = TypeToken.getParameterized(PayloadContainerResponse::class.java, InitPhoneEntityResponse::class.java).type
                        errorTypeContainer = Gson().fromJson<PayloadContainerResponse<InitPhoneEntityResponse>>(responseErrorbody?.string(), containedType)
                    } catch (ex: Exception) {
                    }
                }

                // The error result still carries an InitPhoneDataDTO whose first field is null and
                // whose second is remainsSeconds from the error payload. That value is null when
                // the body did not parse.
                DataResult(RequestStatus.ERROR(message = rawResponse.message ?: "",
                        playerState = null,
                        status = mainCode.toString(),
                        errorCode = payloadContainer?.errorCode,
                        errorType = InternalErrorConvert.convertNewType(mainCode.toString(), errorTypeContainer?.errorCode)),
                        InitPhoneDataDTO(null, payloadContainer?.payload?.remainsSeconds))
            }
        }
    }

    override suspend fun resetPassword(emailCode: String, superDomain: String, code: String, password: String): DataResult<Any?> {
        api.apply {
            // emailCode is sent as its own argument, while superDomain, password and the
            // verification code go into the request body in that order.
            val response = resetPassword(emailCode, NewPasswordRequestBody(superDomain, password, code))
            val rawResponse = response.raw()
            val responseErrorbody = response.errorBody()
            val mainCode = rawResponse.code

            return if (rawResponse.isSuccessful)
                DataResult(RequestStatus.SUCCESS, null)
            else {
                // ResponseBody is only the type argument here; the result uses nothing from the
                // payload, only errorCode.
                var payloadContainer: PayloadContainerResponse<ResponseBody>? = null
                try {
                    val containedType = TypeToken.getParameterized(PayloadContainerResponse::class.java, ResponseBody::class.java).type
                    payloadContainer = Gson().fromJson<PayloadContainerResponse<ResponseBody>>(responseErrorbody?.string(), containedType)
                } catch (ex: Exception) {
                }
                // The error type comes from a second parse attempt when the first one gave nothing
                var errorTypeContainer = payloadContainer
                if (errorTypeContainer == null) {
                    try {
                        val containedType = TypeToken.getParameterized(PayloadContainerResponse::class.java, ResponseBody::class.java).type
                        errorTypeContainer = Gson().fromJson<PayloadContainerResponse<ResponseBody>>(responseErrorbody?.string(), containedType)
                    } catch (ex: Exception) {
                    }
                }

                // The error result has the same shape as in the other methods, with null data.
                val result: DataResult<Any?> = DataResult(RequestStatus.ERROR(message = rawResponse.message ?: "",
                        playerState = null,
                        status = mainCode.toString(),
                        errorCode = payloadContainer?.errorCode,
                        errorType = InternalErrorConvert.convertNewType(mainCode.toString(), errorTypeContainer?.errorCode)), null)

                result
            }
        }
    }

    /**
     * Set only by redirect and cleared by resetRedirect and resetRedirectSuspend; while it is
     * true, reCreateApiMechanism ignores its domain argument.
     */
    private var isRedirectUrlActive: Boolean = false

    /**
     * The flag is cleared before api is rebuilt from getResultUrl(), and QAUtils is told about the
     * new URL afterwards.
     */
    override fun resetRedirect() {
        isRedirectUrlActive = false
        api = ApiProvider.api(app, getResultUrl(), announcementsProcessing, coreSystemProvider)
        QAUtils.onUrlWasChanged(getResultUrl())
    }

    /**
     * Performs the same three steps as resetRedirect but as a suspend function; it is not part of
     * the ApiGet override.
     */
    suspend fun resetRedirectSuspend() {
        isRedirectUrlActive = false
        api = ApiProvider.api(app, getResultUrl(), announcementsProcessing, coreSystemProvider)
        QAUtils.onUrlWasChanged(getResultUrl())
    }

    override suspend fun redirect(url: String) {
        // A trailing slash is appended when missing, so "host/api" becomes "host/api/" and
        // "host/api/" is left unchanged.
        val preparedUrl = if (url.endsWith('/')) {
            url
        } else {
            "$url/"
        }

        // Setting the flag first stops a later reCreateApiMechanism call from replacing the
        // redirect URL with another domain.
        isRedirectUrlActive = true
        QAUtils.onUrlWasChanged(preparedUrl)
        api = ApiProvider.api(app, preparedUrl, announcementsProcessing, coreSystemProvider)
        // Both clients move to the redirect URL; apiQR keeps its extra 60L argument.
        apiQR = ApiProvider.api(app, preparedUrl, announcementsProcessing, coreSystemProvider, 60L)
    }

    override suspend fun retrievePasswordVerifyCode(emailCode: String, email: String, uuid: String): DataResult<Long?> {
        api.apply {
            // The email goes in an IdRequestBody, with emailCode passed as a separate argument.
            val response = resendPasswordResetCode(emailCode, IdRequestBody(email))

            val rawResponse = response.raw()
            val responseErrorbody = response.errorBody()
            val mainCode = rawResponse.code

            // Success carries no Long value; only the error branch can supply one.
            return if (rawResponse.isSuccessful)
                DataResult(RequestStatus.SUCCESS, null)
            else {
                var payloadContainer: PayloadContainerResponse<ConfirmationEmailResponse>? = null
                try {
                    val containedType = TypeToken.getParameterized(PayloadContainerResponse::class.java, ConfirmationEmailResponse::class.java).type
                    payloadContainer = Gson().fromJson<PayloadContainerResponse<ConfirmationEmailResponse>>(responseErrorbody?.string(), containedType)
                } catch (ex: Exception) {
                }
                // The error type comes from a second parse attempt when the first one gave nothing
                var errorTypeContainer = payloadContainer
                if (errorTypeContainer == null) {
                    try {
                        val containedType = TypeToken.getParameterized(PayloadContainerResponse::class.java, ConfirmationEmailResponse::class.java).type
                        errorTypeContainer = Gson().fromJson<PayloadContainerResponse<ConfirmationEmailResponse>>(responseErrorbody?.string(), containedType)
                    } catch (ex: Exception) {
                    }
                }

                // The data is remainsSeconds from the parsed error payload, or null when the error
                // body could not be parsed.
                DataResult(RequestStatus.ERROR(message = rawResponse.message ?: "",
                        playerState = null,
                        status = mainCode.toString(),
                        errorCode = payloadContainer?.errorCode,
                        errorType = InternalErrorConvert.convertNewType(mainCode.toString(), errorTypeContainer?.errorCode)),
                        payloadContainer?.payload?.remainsSeconds)
            }
        }
    }

}
