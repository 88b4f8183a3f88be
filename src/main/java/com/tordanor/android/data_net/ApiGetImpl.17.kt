/*
 * Calls the remote Api and turns each Retrofit response into a DataResult, either SUCCESS with
 * mapped domain data or ERROR with a status built from the response. The season and subscription
 * calls split three ways. An HTTP success whose body status is "OK" returns the transformed
 * payload. An HTTP success with any other status becomes an error carrying the body's errorCode.
 * An HTTP failure parses the error body as JSON to recover the errorCode. The other calls check
 * only the body status and leave failures to createRequestErrorResult.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.announcement.AnnouncementButtonType
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.login.entity.SubscriptionDataResponse
import com.tordanor.android.data_net.login.transformSubscriptionData
import com.tordanor.android.data_net.tv.entity.transform
import com.tordanor.android.data_net.tv.entity.transformToChannelAndCategorIdsDTO
import com.tordanor.android.data_net.tv_shows.entity.TvShowSeasonResponse
import com.tordanor.android.data_net.vods.transformToTvShowSeason
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.tv.TvChannelsDTO

/**
 * coreSystemProvider is read only by getTvChannelsList, to choose between the v3 and v2 channel
 * endpoints; all network calls go through api.
 */
class ApiGetImpl constructor(
    private val coreSystemProvider: SystemProvider,
    private val api: Api,
) : ApiGet {

    override suspend fun getSingleTvShowSeasonById(
        tvShowId: Int,
        seasonId: Int,
    ): DataResult<TvShowSeason?> {
        val response = api.getTvShowSingleSeasonById(tvShowId, seasonId)
        // The raw response supplies the HTTP status message and code that every error branch
        // reports.
        val innerResponse = response.raw()
        val innerErrorResponse = response.errorBody()
        val body = response.body()
        val msg = innerResponse.message()
        val requestCode = innerResponse.code()
        // Typed null used as the data of both error results.
        val dataResultInstance: TvShowSeason? = null

        // Success needs both a 2xx code and a body status of exactly "OK"; seasonId is passed to
        // the transform along with the payload.
        if (innerResponse.isSuccessful && body?.status == "OK") {
            return DataResult(
                RequestStatus.SUCCESS,
                body?.let { it.payload?.transformToTvShowSeason(seasonId) }
            )
        } else if (innerResponse.isSuccessful && body?.status != "OK")
            // For example, a 200 reply with status "FAIL" gives ERROR with code "200" and errorApi
            // set to the body's errorCode, and convertNewType maps that pair to an internal error
            // type.
            return DataResult(
                RequestStatus.ERROR(
                    msg ?: "",
                    null,
                    requestCode.toString(),
                    errorApi = body?.errorCode,
                    internalErrorType = InternalErrorConvert.convertNewType(
                        requestCode.toString(),
                        body?.errorCode
                    )
                ),
                dataResultInstance
            )
        else {
            // A non-2xx reply has no body(), so its errorBody text is parsed into the same
            // container type just to read errorCode.
            var payload: PayloadContainerResponse<TvShowSeasonResponse>? = null
            try {
                // Any parse failure is swallowed, leaving payload null; the error is then built
                // from the HTTP code alone, with errorApi null.
                payload = Gson().fromJson(
                    innerErrorResponse?.string(),
                    object :
                        TypeToken<PayloadContainerResponse<TvShowSeasonResponse>>() {}.type
                )
            } catch (ex: Exception) {
            }
            return DataResult(
                RequestStatus.ERROR(
                    msg ?: "",
                    null,
                    requestCode.toString(),
                    errorApi = payload?.errorCode,
                    internalErrorType = InternalErrorConvert.convertNewType(
                        requestCode.toString(),
                        payload?.errorCode
                    )
                ),
                dataResultInstance
            )
        }
    }

    override suspend fun getSubscriptionData(): DataResult<SubscriptionData?> {
        // The configured platform is sent with the request; the handling below has the same three
        // branches as the season lookup.
        val response = api.getSubscriptionData(AppConfigProvider.config.platform)
        val innerResponse = response.raw()
        val innerErrorResponse = response.errorBody()
        val body = response.body()
        val msg = innerResponse.message()
        val requestCode = innerResponse.code()
        val dataResultInstance: SubscriptionData? = null

        if (innerResponse.isSuccessful && body?.status == "OK") {
            return DataResult(
                RequestStatus.SUCCESS,
                body?.let { it.payload?.transformSubscriptionData() }
            )
        } else if (innerResponse.isSuccessful && body?.status != "OK")
            return DataResult(
                RequestStatus.ERROR(
                    msg ?: "",
                    null,
                    requestCode.toString(),
                    errorApi = body?.errorCode,
                    internalErrorType = InternalErrorConvert.convertNewType(
                        requestCode.toString(),
                        body?.errorCode
                    )
                ),
                dataResultInstance
            )
        else {
            // The error body is decoded with SubscriptionDataResponse as the payload type, only to
            // read errorCode.
            var payload: PayloadContainerResponse<SubscriptionDataResponse>? = null
            try {
                payload = Gson().fromJson(
                    innerErrorResponse?.string(),
                    object :
                        TypeToken<PayloadContainerResponse<SubscriptionDataResponse>>() {}.type
                )
            } catch (ex: Exception) {
            }
            return DataResult(
                RequestStatus.ERROR(
                    msg ?: "",
                    null,
                    requestCode.toString(),
                    errorApi = payload?.errorCode,
                    internalErrorType = InternalErrorConvert.convertNewType(
                        requestCode.toString(),
                        payload?.errorCode
                    )
                ),
                dataResultInstance
            )
        }
    }

    override suspend fun getToA(): DataResult<LoginAnnouncement?> {
        val response = api.getToAMessage()
        // Only the body status is checked here, not the HTTP code; any other outcome is delegated
        // to createRequestErrorResult with null data.
        return if (response.body()?.status == "OK") {
            // Only the first announcement is used; if there are none, a LoginAnnouncement is still
            // returned with null message and subject.
            val announcements = response.body()?.payload?.announcements?.firstOrNull()
            val tokens = response.body()?.payload?.tokens
            // A buttonType of exactly "OK" gives OK; any other value, including null, gives
            // OK_CANCEL.
            DataResult(RequestStatus.SUCCESS, LoginAnnouncement(
                announcements?.message, announcements?.subject, when(announcements?.buttonType){
                    "OK" -> AnnouncementButtonType.OK
                    else -> AnnouncementButtonType.OK_CANCEL
                }, tokens))
        }
        else DataResult(response.createRequestErrorResult(), null)
    }

    override suspend fun getTvCategoryList(
        allItem: TvCategory?,
    ): DataResult<MutableList<TvCategory>?> {
        val response = api.getTvCategoryList()

        if (response.body()?.status == "OK") {
            // Categories are sorted by sortOrder in ascending order; a null payload becomes an
            // empty list instead of an error.
            val dataResultInstance = (response.body()?.payload?.map { it.transform() } ?: emptyList())
                .sortedBy { it.sortOrder }.toMutableList()
            if (allItem != null) {
                // allItem is inserted after sorting, so it always stays first; for example, sorted
                // [A, B] becomes [allItem, A, B].
                dataResultInstance.add(0, allItem)
            }

            return DataResult(RequestStatus.SUCCESS, dataResultInstance)
        }
        return DataResult(
            response.createRequestErrorResult(),
            null
        )
    }

    override suspend fun getTvChannelsList(
        categories: List<TvCategory>?,
        onlyRecommended: Boolean,
        recommendTo: List<BaseNameEntity>?,
        count: Int,
    ): DataResult<TvChannelsDTO> {
        val optionQueries = mutableMapOf<String, String>()
        // categoryId is always sent as "0"; count and recommended-to are added only when
        // onlyRecommended is true.
        optionQueries["categoryId"] = "0"
        if(onlyRecommended) {
            optionQueries["only-recommended"] = "true"
            optionQueries["count"] = count.toString()
            if(recommendTo != null) {
                // The list is turned into one query value by formRecommendTo.
                optionQueries["recommended-to"] = recommendTo.formRecommendTo()
            }
        }
        // For the v3 API the map is sent as it stands; otherwise type=TV is added and the V2
        // endpoint is called with the same map.
        val response = if (coreSystemProvider.isApiVersionV3()) api.getTvChannelsList(optionQueries) else {
            optionQueries["type"] = "TV"
            api.getTvChannelsListV2(optionQueries)
        }

        return if (response.body()?.status == "OK") {
            val responseList = response.body()?.payload
            // A null payload still counts as success, returning empty channel and category lists.
            if (responseList != null) {
                // The same response list is mapped into channels and also grouped against the
                // given categories by transformToChannelAndCategorIdsDTO.
                DataResult(RequestStatus.SUCCESS, TvChannelsDTO(
                    channelsList = responseList.map { it.transform() },
                    categoriesIdToChannelsList = responseList.transformToChannelAndCategorIdsDTO(categories)
                ))
            } else DataResult(RequestStatus.SUCCESS, TvChannelsDTO(
                channelsList = emptyList(),
                categoriesIdToChannelsList = emptyList()
            ))
        } else return DataResult(response.createRequestErrorResult(), null)
    }
}
