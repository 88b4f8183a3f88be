package com.tordanor.android.data_net.base.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody

/**
 * Reads an error body as PayloadContainerResponse<T>; a body that can't be read or parsed gives null.
 */
inline fun <reified T> parseError(errorBody: ResponseBody): PayloadContainerResponse<T>? {
    return try {
        Gson().fromJson<PayloadContainerResponse<T>>(
            errorBody.string(),
            TypeToken.getParameterized(PayloadContainerResponse::class.java, T::class.java).type
        )
    } catch (e: Exception) {
        null
    }
}
