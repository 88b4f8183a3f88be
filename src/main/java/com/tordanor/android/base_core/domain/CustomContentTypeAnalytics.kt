/*
 * Maps each CustomContentType to the text label used for analytics, and tells whether a type is
 * one of the three bundle kinds. The JvmName annotation places both extensions in a RowDataKt
 * facade class for Java callers.
 */
@file:JvmName("RowDataKt")

package com.tordanor.android.base_core.domain

// Тип контента для аналитики
val CustomContentType.analyticsType: String
    get() = when (this) {
        is CustomContentType.Vod -> "Movie"
        is CustomContentType.TvChannel -> "TV Channel"
        is CustomContentType.TvShow -> "TV Show"
        is CustomContentType.LiveEvent -> "Live Event"
        // From here on, subtypes are matched by identity rather than with is, so they are single
        // objects. The when has no else branch, so a new subtype will not compile until it is
        // given a label here.
        CustomContentType.Banner -> "Banner"
        CustomContentType.Category -> "Category"
        CustomContentType.Mixed -> "Mixed"
        CustomContentType.Unconfined -> "Unconfined"
        CustomContentType.PartnerProduct -> "Partner Product"
        CustomContentType.TvBundle -> "Tv Bundle"
        CustomContentType.TvShowBundle -> "Tv Show Bundle"
        CustomContentType.VodBundle -> "Vod Bundle"
        // These three types get no label, so the getter returns an empty string for them.
        CustomContentType.Empty, CustomContentType.MovieNight, CustomContentType.Stub -> ""
    }

/**
 * Расширение для проверки бандловых типов
 */
fun CustomContentType.isBundleType(): Boolean = when (this) {
    is CustomContentType.VodBundle,
    is CustomContentType.TvShowBundle,
    is CustomContentType.TvBundle -> true

    else -> false
}
