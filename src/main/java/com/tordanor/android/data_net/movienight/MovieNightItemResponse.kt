/*
 * Holds one movie night entry as parsed from JSON by Gson, where each property is filled from the
 * key named in its SerializedName annotation. Every property is nullable, so an absent or null key
 * leaves that property null, and consumers must handle missing text, counts, images and streaming
 * options.
 */
package com.tordanor.android.data_net.movienight

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse

/**
 * The image data comes in three groups, each with five suffixed URL fields and one unsuffixed URL
 * that defaults to null. The length is kept as raw text rather than a number, and the season and
 * episode counts default to null when built directly in Kotlin.
 */
data class MovieNightItemResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("directors") val directors: String?,
    @SerializedName("stars") val stars: String?,
    @SerializedName("year") val year: Int?,
	@SerializedName("imageUrlw240") val imageUrlw240: String?,
	@SerializedName("imageUrlw360") val imageUrlw360: String?,
	@SerializedName("imageUrlw480") val imageUrlw480: String?,
	@SerializedName("imageUrlw600") val imageUrlw600: String?,
	@SerializedName("imageUrlw720") val imageUrlw720: String?,
	@SerializedName("imageBackgroundUrlw360") val imageBackgroundUrlw360: String?,
	@SerializedName("imageBackgroundUrlw480") val imageBackgroundUrlw480: String?,
	@SerializedName("imageBackgroundUrlw720") val imageBackgroundUrlw720: String?,
	@SerializedName("imageBackgroundUrlw1080") val imageBackgroundUrlw1080: String?,
	@SerializedName("imageBackgroundUrlw1440") val imageBackgroundUrlw1440: String?,
	@SerializedName("imageHorizontalUrlw360") val imageHorizontalUrlw360: String?,
	@SerializedName("imageHorizontalUrlw480") val imageHorizontalUrlw480: String?,
	@SerializedName("imageHorizontalUrlw720") val imageHorizontalUrlw720: String?,
	@SerializedName("imageHorizontalUrlw1080") val imageHorizontalUrlw1080: String?,
	@SerializedName("imageHorizontalUrlw1440") val imageHorizontalUrlw1440: String?,
    @SerializedName("length") val length: String?,
    @SerializedName("seasonCount") val seasonCount: Int? = null,
    @SerializedName("episodeCount") val episodeCount: Int? = null,
    @SerializedName("streamingOptions") val streamingOptions: List<MovieNightStreamingOptionResponse>?,
    @SerializedName("contentType") val contentType: String?,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("imageBackgroundUrl") val imageBackgroundUrl: String? = null,
    @SerializedName("imageHorizontalUrl") val imageHorizontalUrl: String? = null
) : MediaEntityResponse
