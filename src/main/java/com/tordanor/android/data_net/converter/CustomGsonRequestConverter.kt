/*
 * Retrofit uses this converter to turn a request value into a body: Gson's writer streams JSON
 * into an in-memory Okio buffer, and the buffer's bytes become the body.
 */
package com.tordanor.android.data_net.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import java.io.OutputStreamWriter
import retrofit2.Converter

/**
 * Writes a request body as UTF-8 JSON with the adapter of its declared type.
 */
class CustomGsonRequestConverter<T>(
    private val gson: Gson,
    private val adapter: TypeAdapter<T>
) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val jsonWriter = gson.newJsonWriter(OutputStreamWriter(buffer.outputStream(), Charsets.UTF_8))
        adapter.write(jsonWriter, value)
        // Closing flushes the writer's buffered characters into the buffer; reading the bytes
        // before this could lose the end of the JSON.
        jsonWriter.close()
        return buffer.readByteString().toRequestBody("application/json; charset=UTF-8".toMediaType())
    }
}
