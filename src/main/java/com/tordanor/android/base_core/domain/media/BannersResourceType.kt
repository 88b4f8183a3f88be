/*
 * Lists three kinds of banner resource: internal, external, or without a link.
 */
package com.tordanor.android.base_core.domain.media

enum class BannersResourceType {
    INTERNAL,
    EXTERNAL,
    WITHOUT_LINK
}
