/*
 * Parses a V3 body with the declared type's adapter, and when that raises JsonSyntaxException,
 * rebuilds the result by hand for VOD_PAGE and TV content. The fallback reads status and an array
 * payload from a JsonObject and deserializes the payload as a list of the element type picked by
 * contentType. It then wraps the list in ContentResponse inside PayloadContainerResponse. The body
 * is read into a String first so the fallback can parse the same text again.
 */
package com.tordanor.android.data_net.converter

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.JsonTreeReader
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse
import okhttp3.ResponseBody
import retrofit2.Converter

class GsonResponseV3CustomConverter<T>(
        private val gson: Gson,
        private val adapter: TypeAdapter<T>,
        private val contentType: String
) : Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T? {
        var responseBody = value.string()
        var json = gson.newJsonReader(responseBody.reader())
        try {
            try {
                return adapter.read(json)
            } catch (e: JsonSyntaxException) {
                val type: TypeToken<*>?
                type = if (contentType == "VOD_PAGE") {
                    TypeToken.getParameterized(List::class.java, MovieContentItemResponse::class.java)
                } else if (contentType == "TV") {
                    TypeToken.getParameterized(List::class.java, TvChannelsResponse::class.java)
                } else {
                    null
                }
                // A missing status, a non-object body or any other failure in this fallback
                // reaches the outer catch and ends in null.
                val data = Gson().fromJson(responseBody, JsonObject::class.java)
                val status = data.get("status").asString
                val payload = if (data.get("payload").isJsonArray) {
                    val payloadReader = JsonTreeReader(data.get("payload"))
                    gson.fromJson<List<MediaEntityResponse>>(payloadReader, type?.type)
                } else {
                    null
                }
                // Example: a payload array of 3 items gives ContentResponse(0, 3, true, 1, true,
                // list, 3, 3). A single item puts 0 in the fourth slot, and a non-array payload
                // leaves the list and sizes null with 0 in that slot.
                val contentResponse = ContentResponse(0, payload?.size, true, if ((payload?.size ?: 0) > 1) 1 else 0, true, payload, payload?.size, payload?.size)
                return PayloadContainerResponse(contentResponse, null, null, status) as T
            }
        } catch (e: JsonIOException) {
            FirebaseEngineProvider.firebaseEngine?.recordException(e)
            // Recorded, then rethrown with a fixed message that drops the original cause.
            throw JsonIOException("JSON document was not fully consumed.")
        } catch (e: Exception) {
            // any other failure results in null
        } finally {
            value.close()
        }
        return null
    }

}
