/*
 * Parses V2-style bodies into PayloadContainerResponse while also recognising V3-style error
 * envelopes. convert reads the body into a String once so the text can be scanned twice. First,
 * tryV3ResponseParsing looks for a root object holding status, errorCode, message and payload. If
 * that yields nothing, the whole text is read by the adapter and wrapped with status OK, and other
 * parse failures fall back to a raw PayloadContainerResponse read.
 */
package com.tordanor.android.data_net.converter

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter

class GsonResponseV2Converter<T>(
    private val gson: Gson,
    private val adapter: TypeAdapter<T>
) : Converter<ResponseBody, T> {

    /**
     * Returns a container without data only when the root is an object with all four of status,
     * errorCode, message and payload. A non-object root, or a content key, returns null and sends
     * convert to the V2 path. Example:
     * {"status":"ERR","errorCode":"E1","message":"m","payload":null} yields a container with null
     * data, E1, m and ERR.
     */
    private fun tryV3ResponseParsing(reader: JsonReader): T? {
        if (reader.peek() != JsonToken.BEGIN_OBJECT)
            return null

        //wrap found error fields into PayloadContainerResponse
        var message: String? = null
        var errorCode: String? = null
        var status = "OK"
        var isMessageFound = false
        var isErrorCodeFound = false
        var isStatusFound = false
        var isPayloadFound = false

        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.peek() == JsonToken.NAME) {
                val name = reader.nextName()
                when (name) {
                    "content" -> {
                        return null
                    }
                    "status" -> {
                        // nextString throws on a JSON null, object or array value, and convert
                        // then takes its raw fallback.
                        status = reader.nextString()
                        isStatusFound = true
                    }
                    "errorCode" -> {
                        errorCode = reader.nextString()
                        isErrorCodeFound = true
                    }
                    "message" -> {
                        message = reader.nextString()
                        isMessageFound = true
                    }
                    "payload" -> {
                        // The payload value is not read here. The next loop pass sees a value
                        // instead of a name and skips it, which is also how values of unrecognised
                        // keys are skipped.
                        isPayloadFound = true
                    }
                }
            } else {
                reader.skipValue()
            }
        }
        reader.endObject()

        return if (isErrorCodeFound && isMessageFound && isPayloadFound && isStatusFound)
            PayloadContainerResponse<T>(null, errorCode, message, status) as T
        else
            null
    }


    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T? {
        val responseBody = value.string()
        var json = gson.newJsonReader(responseBody.reader())
        var result: Any? = null
        try {
            result = tryV3ResponseParsing(json) // try to parse as V3 response, but try V2 otherwise

            if (result == null) {
                // A fresh reader is needed because the scan may have stopped partway through the
                // object. For example, a root array is not scanned at all; it is read whole here
                // and then wrapped with null errorCode and message.
                json = gson.newJsonReader(responseBody.reader())
                val read: T? = adapter.read(json)
                result = PayloadContainerResponse(read, null, null, "OK")
            }

            // After the V3 path this is the first reader, already past its closing brace, and
            // after the V2 path it is the adapter's reader, so trailing text after the value fails
            // on both paths.
            if (json.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
        } catch (e: JsonIOException) {
            FirebaseEngineProvider.firebaseEngine?.recordException(e)
            // The rethrown exception carries only the fixed message, not the original cause.
            throw JsonIOException("JSON document was not fully consumed.")
        } catch (e: Exception) {
            // Any other exception reparses the saved text as a raw PayloadContainerResponse, and
            // an exception thrown by this call is not caught.
            return gson.fromJson(responseBody, PayloadContainerResponse::class.java as Type)
        } finally {
            value.close()
        }
        return result as T?
    }

}
