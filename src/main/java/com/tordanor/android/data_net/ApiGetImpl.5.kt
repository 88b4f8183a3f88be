/*
 * Adapts the injected Api to the ApiGet gateway, turning each HTTP response into domain values or
 * a DataResult tagged with a RequestStatus. Every method makes one api call and treats a body
 * whose status field equals "OK" as success. On success it maps the payload through transform
 * helpers imported from neighbouring packages. The simpler calls build failures through
 * createRequestErrorResult. The two paged bundle methods build RequestStatus.ERROR themselves from
 * the raw code, the raw message and a Gson-parsed error body, and no state is kept between calls
 * apart from the api.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.AppearanceData
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.media.BannersNetResult
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.data_net.appearance.transform
import com.tordanor.android.data_net.banners.transformToBannersContentEntities
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.catchups.transform
import com.tordanor.android.data_net.tv.transformToChannels
import com.tordanor.android.data_net.vods.transformToMovies
import com.tordanor.android.repository.gateways.net.ApiGet

/**
 * Holds only the injected api, so each override stands alone and the calls may happen in any
 * order.
 */
internal class ApiGetImpl(private val api: Api) : ApiGet {

    /**
     * Success depends only on the body status, not on the HTTP code; a null body gives a null
     * status and falls to the error branch.
     */
    override suspend fun getAnnouncement(): DataResult<AnnouncementList?> {
        val response = api.getAnnouncements()
        return if (response.body()?.status == "OK") {
            DataResult(
                RequestStatus.SUCCESS,
                response.body()?.payload
            )
        } else {
            // The error result carries null data, so callers must check the status before reading
            // the payload.
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getAppearanceData(
        platform: String,
        appearanceId: String,
    ): AppearanceData? {
        val response = api.getAppearance(
            id = appearanceId,
            platform = platform
        )
        // Returns the transformed payload only when the HTTP response is successful and the body
        // status is "OK"; every other combination returns null.
        return if (response.raw().isSuccessful && response?.body()?.status == "OK") response.body()?.payload?.transform() else {
            if (response.raw().isSuccessful && response.body()?.status == "OK"
            ) null
            else null
        }
    }

    /**
     * On success a null payload becomes an empty list through orEmpty, so a successful result here
     * never holds null.
     */
    override suspend fun getAvailableCathupsForPackage(): DataResult<List<Catchup>> {
        val response = api.getAllAvailableCathupsForPackage()
        return if (response.body()?.status == "OK") {
            DataResult(
                RequestStatus.SUCCESS,
                response.body()?.payload?.map { it.transform() }.orEmpty()
            )
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getBanners(endPoint: String): DataResult<BannersNetResult> {
        // The endpoint passes through dropSlashIfNeed before it is used as the request path.
        val realEndPoint = dropSlashIfNeed(endPoint)
        val response = api.getBanners(endPoint = realEndPoint)
        return if (response.body()?.status != "OK") {
            DataResult(createRequestErrorResult(response), null)
        } else {
            // Banners from every payload item are flattened into one list in payload order. For
            // example, items with 2 and 1 bundles give 3 entities. With an empty or null payload
            // the result is an empty list, auto scroll false and delay 0.
            val bannerEntitiesList = mutableListOf<BannersContentEntity>()
            var isAutoScrollEnabled = false
            var autoScrollDelay = 0
            // Scroll settings are taken from the last bundle in the payload
            response.body()?.payload?.forEach { content ->
                content.bannerBundles.forEach { bundleContentBanners ->
                    bannerEntitiesList.add(bundleContentBanners.transformToBannersContentEntities())
                }
                isAutoScrollEnabled = content.autoScrollEnabled
                autoScrollDelay = content.autoScrollIn
            }
            // The value read from autoScrollIn is passed on unchanged as autoScrollDelaySec.
            val netResult = BannersNetResult(
                isAutoScrollEnabled = isAutoScrollEnabled,
                autoScrollDelaySec = autoScrollDelay,
                bannersContent = bannerEntitiesList
            )
            DataResult(RequestStatus.SUCCESS, netResult)
        }
    }

    override suspend fun getBundleContentForChannels(
        pageNumber: Int,
        pageSize: Int,
        bundleId: Int,
    ): DataResult<Content<BaseChannel>> {
        // Search, sort and category are left null, and default sorting is requested both here and
        // again in transformToChannels.
        val pagingMap = formBasePagingQueryMap(
            page = pageNumber,
            limit = pageSize,
            query = null,
            sortId = null,
            categoryId = null,
            isDefaultSortRequired = true
        )

        val response = api.getBundleContentForChannels(
            id = bundleId.toString(),
            queryMap = pagingMap
        )
        // The raw code is turned into a string, so a 404 becomes "404". It serves both as the
        // reported error code and as input to InternalErrorConvert.
        val raw = response.raw()
        val error = response.errorBody()
        val body = response.body()
        val errorMessage = raw.message
        val errorCode = raw.code.toString()

        // The safe-call comparison smart-casts body to non-null, so payload can be read directly;
        // a null payload still gives SUCCESS with null content.
        if (raw.isSuccessful && body?.status == "OK")
            return DataResult(
                RequestStatus.SUCCESS,
                body.payload?.transformToChannels(isDefaultSortRequired = true)
            )
        else if (
            raw.isSuccessful && body?.status != "OK"
        ) {
            // A non-null body takes precedence; only when the body is null is the error body
            // parsed as a PayloadContainerResponse of ContentResponse.
            val errorPayload =
                body ?: try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>?>(
                        error?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                } catch (ex: Exception) {
                    // Any parse failure, including malformed JSON, is caught, so the error result
                    // is still produced, just without an application error code.
                    null
                }
            // The HTTP layer succeeded here, but the result is an error because the body status
            // was not "OK". errorCodeApplication comes from the body, while internalErrorResult
            // uses the payload chosen above.
            return DataResult(
                RequestStatus.ERROR(
                    message = errorMessage ?: "", body = null, errorCode,
                    errorCodeApplication = body?.errorCode,
                    internalErrorResult = InternalErrorConvert.convertNewType(errorCode, errorPayload?.errorCode)
                ), null
            )
        } else {
            // On an unsuccessful HTTP response, the error body is parsed to get the application
            // code reported to the caller.
            val errorBodyPayload =
                try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>?>(
                        error?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                } catch (ex: Exception) {
                    null
                }
            // A second parse runs only when the first yielded null, and its result feeds only
            // internalErrorResult.
            val errorPayload =
                errorBodyPayload ?: try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>?>(
                        error?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                } catch (ex: Exception) {
                    null
                }
            // With nothing parsed, convertNewType receives the stringified HTTP code together with
            // null.
            return DataResult(
                RequestStatus.ERROR(
                    message = errorMessage ?: "", body = null, errorCode,
                    errorCodeApplication = errorBodyPayload?.errorCode,
                    internalErrorResult = InternalErrorConvert.convertNewType(errorCode, errorPayload?.errorCode)
                ), null
            )
        }
    }

    /**
     * Follows the same three-branch logic as getBundleContentForChannels. It differs only in the
     * api endpoint and in mapping the payload with transformToMovies.
     */
    override suspend fun getBundleContentForMovies(
        pageNumber: Int,
        pageSize: Int,
        bundleId: Int,
        genreId: Int,
    ): DataResult<Content<Movie>> {
        val pagingMap = formBasePagingQueryMap(
            page = pageNumber,
            limit = pageSize,
            query = null,
            sortId = null,
            categoryId = null,
            isDefaultSortRequired = true
        )

        val response = api.getBundleContentForMovies(
            id = bundleId.toString(),
            queryMap = pagingMap
        )
        val raw = response.raw()
        val error = response.errorBody()
        val body = response.body()
        val errorMessage = raw.message
        val errorCode = raw.code.toString()

        if (raw.isSuccessful && body?.status == "OK")
            // Default sorting is applied again when the payload is mapped into movies.
            return DataResult(
                RequestStatus.SUCCESS,
                body.payload?.transformToMovies(isDefaultSortRequired = true)
            )
        else if (
            raw.isSuccessful && body?.status != "OK"
        ) {
            // As with channels, the body is used when present, and the error body is parsed only
            // as a fallback.
            val errorPayload =
                body ?: try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>?>(
                        error?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                } catch (ex: Exception) {
                    null
                }
            return DataResult(
                RequestStatus.ERROR(
                    message = errorMessage ?: "", body = null, errorCode,
                    errorCodeApplication = body?.errorCode,
                    internalErrorResult = InternalErrorConvert.convertNewType(errorCode, errorPayload?.errorCode)
                ), null
            )
        } else {
            val errorBodyPayload =
                try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>?>(
                        error?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                } catch (ex: Exception) {
                    null
                }
            val errorPayload =
                errorBodyPayload ?: try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>?>(
                        error?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                } catch (ex: Exception) {
                    null
                }
            // Both the application code and the internal error result derive from the parsed error
            // body; a null message from the raw response is replaced with an empty string.
            return DataResult(
                RequestStatus.ERROR(
                    message = errorMessage ?: "", body = null, errorCode,
                    errorCodeApplication = errorBodyPayload?.errorCode,
                    internalErrorResult = InternalErrorConvert.convertNewType(errorCode, errorPayload?.errorCode)
                ), null
            )
        }
    }

}
