/*
 * Turns partner product responses into domain items, one by one or as a page of content. The
 * online path keeps the server's paging fields. The offline path rebuilds them as a single
 * complete page. Both paths map items through the same per-item transform.
 */
package com.tordanor.android.data_net.partners_content

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.content_sets.transform as transformPurchaseInfo

/**
 * Copies each field across unchanged, except purchaseInfo, which goes through the content_sets
 * transform. That transform is imported under an alias so it doesn't clash with this function's
 * name. A null purchaseInfo stays null.
 */
fun PartnersProductResponse.transform(): PartnerProductItem = PartnerProductItem(
    id = id,
    name = name,
    externalId = externalId,
    description = description,
    externalProductId = externalProductId,
    coverImageUrl = coverImageUrl,
    verticalImageUrl = verticalImageUrl,
    partnerProvider = partnerProvider,
    partnersProgramType = partnersProgramType,
    isFree = isFree,
    isActive = isActive,
    priceSettings = priceSettings,
    purchaseInfo = purchaseInfo?.transformPurchaseInfo(),
)


fun ContentResponse<PartnersProductResponse>.transformToPartnersProduct(isOnLine: Boolean): Content<PartnerProductItem> {
    // Online, last is also forced true when content is null or empty, so an empty page is reported
    // as the final one even if the server said otherwise.
    return if (isOnLine) {
        Content(
            number = number,
            size = size,
            last = last == true || content.isNullOrEmpty(),
            totalPages = totalPages,
            first = first,
            content = content?.map { response -> response.transform() } ?: emptyList(),
            totalElements = totalElements,
        )
    } else {
        // Offline, the whole list counts as one page. For example, 5 items give size 5,
        // totalElements 5, number 0, totalPages 1, and first and last true. A null list gives null
        // size and totalElements with empty content.
        val mappedContent = content?.map { response -> response.transform() } ?: emptyList()
        Content(
            size = content?.size,
            last = true,
            totalPages = 1,
            number = 0,
            totalElements = content?.size,
            first = true,
            content = mappedContent
        )
    }
}
