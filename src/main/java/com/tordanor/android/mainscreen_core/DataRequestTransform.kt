/*
 * Builds one page of main-screen rows. A page already held in the paging wrapper is returned as
 * is. Otherwise rows come from the locally built rows or from the network, each row gets a wrapper
 * by its content kind, and banners are placed according to the page. On the first page a default
 * banner is added when none arrived and the first banner is shifted; later pages drop banners. A
 * failed fetch becomes an error result instead of an exception.
 */
package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType.Banner
import com.tordanor.android.base_core.domain.CustomContentType.TvBundle
import com.tordanor.android.base_core.domain.CustomContentType.TvShowBundle
import com.tordanor.android.base_core.domain.CustomContentType.VodBundle
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.CustomSourceType.CustomBannerType
import com.tordanor.android.base_core.domain.CustomSourceType.CustomBundleType
import com.tordanor.android.base_core.domain.CustomSourceType.CustomDataType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.defaultBannerType
import com.tordanor.android.base_core.domain.formOldRows
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.utils.move
import com.tordanor.android.repository.main_screen.MainScreenRepositoryImpl

internal suspend fun MainScreenUseCase.dataRequestTransform(page: Int, size: Int, params: Map<Int, List<SourceDataType>>, wrappedContent: PagingWrapper<RowWrapper>?): DataResult<Content<SourceDataType>> {
    // A non-null wrapper skips all fetching; its rows are unwrapped to their types, and its page
    // and start and end flags are reused.
    wrappedContent?.let {
        return DataResult.success(
            Content(
                number = it.page,
                size = it.content.size,
                last = it.isEnd,
                first = it.isStart,
                content = it.content.map { it.type }
            )
        )
    }

    val result = try {
        // With custom rows switched off, the locally built rows form a single page marked both
        // first and last.
        if (AppConfigProvider.config.isRowCustomEnable.not()) {
            DataResult.success(Content<CustomData>(last = true, first = true, content = formOldRows()))
        } else {
            (mainScreenRepository as MainScreenRepositoryImpl).netDataSource.api.getMainScreenRowsData(page, size)
        }
    } catch (e: Exception) {
        // Any exception yields an error result with null data, so rowsData below is null as well.
        DataResult.error<Content<CustomData>>()
    }

    var rowsData = result.data?.content?.map {
        // Banner rows and the three bundle kinds get their own wrappers; every other content kind
        // becomes a plain data row, and all are tagged "Home".
        when (it.contentType) {
            is Banner -> {
                CustomBannerType(null, it, "Home")
            }
            is TvBundle, is TvShowBundle, is VodBundle -> {
                CustomBundleType(null, it, "Home")
            }
            else -> {
                CustomDataType(it, "Home")
            }
        }
    }


    // The default banner is only added if the mapped list is mutable; otherwise the safe cast
    // yields null and nothing is added.
    if (page == 0 && rowsData != null && rowsData.none { it.contentType == Banner }) {
        (rowsData as? MutableList)?.add(0, defaultBannerType)
    }

    return DataResult(
        requestStatus = result.requestStatus,
        data = Content(
            last = result.data?.last,
            first = result.data?.first,
            content = if (page == 0) {
                val indexOfBanner = rowsData?.indexOfFirst { it.contentType is Banner } ?: -1
                // Indexes 0 and -1 are skipped, so a banner already at the front, such as the
                // inserted default, stays there; a banner found at index 3, for example, is moved.
                if (rowsData != null && indexOfBanner > 0) {
                    // Moves the first banner row to position 9
                    (rowsData as? MutableList<SourceDataType>)?.move(indexOfBanner, 9)
                }
                rowsData
            } else {
                // Banners appear only on the first page.
                rowsData?.filterNot { it.contentType is Banner }
            },
            totalElements = result.data?.totalElements,
            number = result.data?.number ?: 0
        )
    )
}
