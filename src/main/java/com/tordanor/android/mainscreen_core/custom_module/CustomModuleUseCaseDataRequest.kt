/*
 * Loads one page of custom module rows as a DataResult of Content. With no paging args it calls
 * the API, maps each CustomData to a bundle or plain row type and puts the banner first on page 0.
 * With args it rebuilds the page from rows already held, without a request.
 */
package com.tordanor.android.mainscreen_core.custom_module

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.defaultBannerType
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.repository.custom_module.CustomModuleRepositoryImpl

internal suspend fun CustomModuleUseCase.requestCustomModuleData(
    page: Int,
    pageSize: Int,
    filter: Map<String, Any?>?,
    args: PagingWrapper<RowWrapper>?
): DataResult<*> {
    // Only a null args triggers the network request.
    return if (args == null) {
        // The cast throws ClassCastException if repository is any other implementation.
        with(repository as CustomModuleRepositoryImpl) {
            val customIdentifier = AppConfigProvider.config.customModuleTab?.identifier ?: "home"
            // Any Exception from the call becomes DataResult.error(), so the failure shows in
            // requestStatus instead of being thrown.
            val requestResult = try {
                netDataSource.api.getCustomModuleRowsData(customIdentifier, page, pageSize)
            } catch (_: Exception) {
                DataResult.error()
            }

            val contentListResult = requestResult.data as Content<CustomData>?
            val contentList = contentListResult?.content?.map { customData ->
                when (customData.contentType) {
                    is CustomContentType.TvBundle,
                    is CustomContentType.TvShowBundle,
                    is CustomContentType.VodBundle,
                    -> CustomSourceType.CustomBundleType(
                        content = null,
                        customData = customData,
                        debugInfo = "CustomModule"
                    )
                    else -> CustomSourceType.CustomDataType(
                        customData = customData,
                        debugInfo = "CustomModule"
                    )
                }
            }?.toMutableList().apply {
                // The first page starts with the banner row
                if (page == 0) {
                    // If the response had no content, the list is null and gets no banner. For
                    // example, page 0 with three rows yields four entries, with the banner at
                    // index 0.
                    this?.add(0, defaultBannerType)
                }
            }

            // Status passes through unchanged, number falls back to 0 and size is not set here.
            DataResult(
                requestStatus = requestResult.requestStatus,
                data = Content(
                    number = contentListResult?.number ?: 0,
                    last = contentListResult?.last,
                    first = contentListResult?.first,
                    totalElements = contentListResult?.totalElements,
                    content = contentList
                )
            )
        }
    } else {
        // Rows map to their type in order, and the page, start and end flags come straight from
        // args.
        DataResult.success(
            Content(
                number = args.page,
                size = args.content.size,
                last = args.isEnd,
                content = args.content.map { it.type },
                first = args.isStart,
            )
        )
    }
}
