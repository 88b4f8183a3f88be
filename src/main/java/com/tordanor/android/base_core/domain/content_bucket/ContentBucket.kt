/*
 * Two singleton buckets in a sealed class, so a when over ContentBucket needs no else branch.
 */
package com.tordanor.android.base_core.domain.content_bucket

sealed class ContentBucket {
    data object Main : ContentBucket()
    data object Secondary : ContentBucket()
}
