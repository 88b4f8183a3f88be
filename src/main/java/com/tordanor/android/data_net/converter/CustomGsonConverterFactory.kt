/*
 * Builds the Retrofit converters that turn HTTP response bodies into Gson-parsed objects and turn
 * objects into request bodies. The response converter is chosen per endpoint from the method's
 * annotations. The first V2, V3 or V3_CUSTOM annotation found selects GsonResponseV2Converter,
 * GsonResponseV3Converter or GsonResponseV3CustomConverter, and endpoints with none of these fall
 * back to the V3 converter. Every converter shares the one Gson passed to create, so its adapters
 * and settings apply to all of them. Instances come only from the companion create methods,
 * because the constructor is private.
 */
package com.tordanor.android.data_net.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.account.AccountDataV2
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.data_net.V2
import com.tordanor.android.data_net.V3
import com.tordanor.android.data_net.V3_CUSTOM
import com.tordanor.android.data_net.base.entity.BaseIdResponse
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.epg.EpgProgrammeResponse
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.tv.entity.TvCategoryResponse
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse
import com.tordanor.android.data_net.tv.entity.TvRewindResponse
import com.tordanor.android.data_net.tv.entity.UpdateTimeResponse
import com.tordanor.android.data_net.vods.OnDemandCategoryResponse
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class CustomGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // Each request body is serialized with the adapter for the parameter's declared type, and
        // the encoding itself is left to CustomGsonRequestConverter.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return CustomGsonRequestConverter(gson, adapter)
    }

    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? {
        // Returning null tells Retrofit that this factory offers no String conversion, so query,
        // path and header values go to other factories or to Retrofit's default toString handling.
        return null
    }

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>?, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // Annotations are checked in order, and the first V2, V3 or V3_CUSTOM one returns at once,
        // so an endpoint carrying several uses whichever is listed first. A null array goes
        // straight to the default below.
        annotations?.let { elements ->
            elements.forEach { annotation ->
                if (annotation is V2) {
                    // For V2 the adapter comes from the annotation's type string, not from the
                    // declared return type, except for Response_Body. For example, EPG reads a Map
                    // of String to ArrayList of EpgProgrammeResponse. Any other string leaves the
                    // adapter null, and the !! below then throws when Retrofit asks for the
                    // converter.
                    val adapter = when (annotation.type) {
                        "Response_Body" -> gson.getAdapter(TypeToken.get(type))
                        "VOD_ID" -> gson.getAdapter(
                            TypeToken.getParameterized(
                                ArrayList::class.java,
                                BaseIdResponse::class.java
                            )
                        )
                        "VOD_PAGE" -> gson.getAdapter(
                            TypeToken.getParameterized(
                                ContentResponse::class.java,
                                MovieContentItemResponse::class.java
                            )
                        )
                        "VOD_CATEGORY" -> gson.getAdapter(
                            TypeToken.getParameterized(
                                ArrayList::class.java,
                                OnDemandCategoryResponse::class.java
                            )
                        )
                        "TV" -> gson.getAdapter(
                            TypeToken.getParameterized(
                                ArrayList::class.java,
                                TvChannelsResponse::class.java
                            )
                        )
                        "TV_CATEGORY" -> gson.getAdapter(
                            TypeToken.getParameterized(
                                ArrayList::class.java,
                                TvCategoryResponse::class.java
                            )
                        )
                        "EPG" -> gson.getAdapter(
                            TypeToken.getParameterized(
                                Map::class.java,
                                String::class.java,
                                TypeToken.getParameterized(
                                    ArrayList::class.java,
                                    EpgProgrammeResponse::class.java
                                ).type
                            )
                        )
                        "TV_UPDATE_TIME" -> gson.getAdapter(
                            TypeToken.getParameterized(
                                ArrayList::class.java,
                                UpdateTimeResponse::class.java
                            )
                        )
                        "TV_URL_REWIND_RESPONSE" -> gson.getAdapter(
                            TypeToken.getParameterized(
                                TvRewindResponse::class.java
                            )
                        )
                        "ACCOUNT" -> gson.getAdapter(
                            TypeToken.getParameterized(
                                AccountDataV2::class.java
                            )
                        )
                        "ANNOUNCEMENTS" -> gson.getAdapter(
                            TypeToken.getParameterized(
                                AnnouncementList::class.java
                            )
                        )
                        else -> null
                    }
                    return GsonResponseV2Converter(
                        gson,
                        adapter!!
                    )
                } else if (annotation is V3) {
                    val adapter = gson.getAdapter(TypeToken.get(type))
                    return GsonResponseV3Converter(
                        gson,
                        adapter
                    )
                } else if (annotation is V3_CUSTOM) {
                    // The V3_CUSTOM type string is passed on as the content type, which picks the
                    // list element type used by the fallback inside GsonResponseV3CustomConverter.
                    val adapter = gson.getAdapter(TypeToken.get(type))
                    return GsonResponseV3CustomConverter(
                        gson,
                        adapter,
                        annotation.type
                    )
                }
            }
        }

        // Endpoints with none of the three annotations are parsed as V3 using their declared type.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return GsonResponseV3Converter(gson, adapter)
    }

    companion object {
        fun create(): CustomGsonConverterFactory {
            // The no-argument form uses a default Gson, with no custom adapters or settings.
            return create(Gson())
        }

        fun create(gson: Gson?): CustomGsonConverterFactory {
            // A null Gson is rejected here with NullPointerException rather than failing later
            // inside a converter.
            if (gson == null) {
                throw NullPointerException("gson == null")
            }
            return CustomGsonConverterFactory(gson)
        }
    }
}
