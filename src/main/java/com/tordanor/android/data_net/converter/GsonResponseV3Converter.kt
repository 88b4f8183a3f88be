/*
 * Parses a body with the given adapter through a lenient reader. When reading fails or text
 * remains after the value, it returns null instead of throwing, after printing the stack trace and
 * recording the exception through the Firebase engine when one is set. The body is closed on every
 * path.
 */
package com.tordanor.android.data_net.converter

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import okhttp3.ResponseBody
import retrofit2.Converter

class GsonResponseV3Converter<T>(
    private val gson: Gson,
    private val adapter: TypeAdapter<T>
) : Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T? {

        val json = gson.newJsonReader(value.charStream())
        json.isLenient = true

        var result: T? = null

        try {
            result = adapter.read(json)
            if (json.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
        } catch (e: Exception) {
            value.close()
            e.printStackTrace()

            FirebaseEngineProvider.firebaseEngine?.recordException(e)
            return null
        } finally {
            value.close()
        }
        return result
    }

}
