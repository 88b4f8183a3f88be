/*
 * Fetches geofence campaigns for a location from the server, turns them into CampaignData and
 * reports geofence transitions back to the server. fetchGeofence builds a query from the local
 * repository's base request and query params and sends it with a RestClient configured from the
 * remote repository's ApiManager. It then parses the response, records the sync time and either
 * returns the campaigns or throws. fetchGeofencesForLocation passes that result first to
 * storeFencesInfo and then to the controller's setGeofence. The three-argument geofenceHit builds
 * a hit request and hands it to the request-taking overload, which does no enabled check of its
 * own.
 */
package com.moengage.geofence.internal.repository

import android.net.Uri
import com.moengage.core.internal.lifecycle.isForeground
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.exception.NetworkRequestFailedException
import com.moengage.core.internal.model.NetworkResult
import com.moengage.core.internal.model.ResultFailure
import com.moengage.core.internal.model.ResultSuccess
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.rest.NetworkResponse
import com.moengage.core.internal.rest.RequestBuilder
import com.moengage.core.internal.rest.RequestType
import com.moengage.core.internal.rest.ResponseFailure
import com.moengage.core.internal.rest.ResponseSuccess
import com.moengage.core.internal.rest.RestClient
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.defaultJsonSerializer
import com.moengage.core.internal.utils.toJsonElement
import com.moengage.core.model.GeoLocation
import com.moengage.geofence.internal.model.CampaignData
import com.moengage.geofence.internal.model.GeoCampaign
import com.moengage.geofence.internal.model.GeofenceFetchPayload
import com.moengage.geofence.internal.model.GeofenceHitPayload
import com.moengage.geofence.internal.model.GeofenceIdentifiers
import com.moengage.geofence.internal.GeofenceInstanceProvider
import com.moengage.geofence.internal.repository.local.LocalRepositoryImpl
import com.moengage.geofence.internal.repository.remote.ApiManager
import com.moengage.geofence.internal.repository.remote.ResponseParser
import com.moengage.rtt.internal.model.network.UisRequest
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import org.json.JSONObject

/**
 * The remote repository supplies the ApiManager and ResponseParser used for both calls. The local
 * repository supplies request data, feature flags and storage.
 */
internal class GeofenceRepository(
    val remoteRepository: RemoteRepository,
    val localRepository: LocalRepositoryImpl,
    val sdkInstance: SdkInstance,
) {

    /**
     * Throws NetworkRequestDisabledException before any network work if the module is off. Throws
     * NetworkRequestFailedException when sending, validating or parsing ends in failure, because
     * every failure collapses into ResultFailure before the final check.
     */
    @Throws(NetworkRequestDisabledException::class, NetworkRequestFailedException::class)
    fun fetchGeofence(lastKnownLocation: GeoLocation): CampaignData {
        if (!isModuleEnabled()) {
            throw NetworkRequestDisabledException("Account/SDK disabled")
        }
        val baseRequest = localRepository.baseRequest()
        val queryParams = localRepository.getQueryParams()
        // Latitude and longitude are sent as strings, while isForeground goes in as a JSON element
        // so it keeps its boolean form in the payload.
        queryParams.putString("lat", lastKnownLocation.latitude.toString())
        queryParams.putString("lng", lastKnownLocation.longitude.toString())
        queryParams.addContent("isForeground", isForeground.toJsonElement())
        val payload = queryParams.build()

        val request = UisRequest(baseRequest, GeofenceFetchPayload(payload))
        val responseParser: ResponseParser = remoteRepository.responseParser
        val apiManager: ApiManager = remoteRepository.apiManager
        val apiSdkInstance = apiManager.sdkInstance
        // Any throwable raised while building or executing the request is logged and replaced by
        // ResponseFailure(-100, ""). The parsing stage therefore always gets a response object
        // rather than an exception.
        val response: NetworkResponse = try {
            val uri: Uri = CoreUtils.getBaseUriBuilder(apiSdkInstance).appendEncodedPath("v1/geoFences").build()
            val builder: RequestBuilder = CoreUtils.getBaseRequestBuilder(
                uri,
                RequestType.GET,
                apiSdkInstance,
                request.networkDataEncryptionKey,
                apiManager.interceptorRequestHandlers
            )
            // This cast holds because the request was built just above with a
            // GeofenceFetchPayload.
            val fetchPayload = request.payload as GeofenceFetchPayload
            builder.addBody(
                defaultJsonSerializer.encodeToJsonElement(GeofenceFetchPayload.serializer(), fetchPayload) as JsonObject
            )
            RestClient(builder.build(), apiSdkInstance).executeRequest()
        } catch (e: Throwable) {
            apiSdkInstance.logger.log(1, e) { "fetchGeofence() : " }
            ResponseFailure(-100, "")
        }

        // Parsing errors that escape the per-fence handling, such as invalid JSON or a fencesInfo
        // that is not an array, are caught here and become ResultFailure(null).
        val result: NetworkResult = try {
            when (response) {
                is ResponseSuccess -> {
                    if (!ResponseParser.isValidAPIResponse(response.data)) {
                        ResultFailure("Invalid API response")
                    } else {
                        // Only the top-level fencesInfo key is read. If it is missing, the result
                        // is an empty campaign list, which still counts as success and still
                        // updates the sync time.
                        val fencesInfo = defaultJsonSerializer.decodeFromString(
                            JsonObject.serializer(),
                            response.data
                        )["fencesInfo"]
                        if (fencesInfo == null) {
                            ResultSuccess(CampaignData(emptyList()))
                        } else {
                            val campaigns = ArrayList<GeoCampaign>()
                            for (fence in fencesInfo.jsonArray) {
                                // A single non-object entry aborts the whole parse through the
                                // outer catch, while a malformed object only drops that one fence.
                                if (fence !is JsonObject) {
                                    throw IllegalArgumentException("Structural JSON error: fence item is not an object")
                                }
                                val campaign: GeoCampaign? = try {
                                    // For example, a fence with transitionType 4 and
                                    // loiteringDelay -1 decodes fine but is discarded by the check
                                    // below, while the same fence with loiteringDelay 30000 is
                                    // kept. If one of three fences fails to decode, the other two
                                    // are returned.
                                    val parsed = defaultJsonSerializer.decodeFromJsonElement(GeoCampaign.serializer(), fence)
                                    // Dwell fences without a loitering delay are skipped.
                                    if (parsed.transitionType == 4 && parsed.loiteringDelay == -1) null else parsed
                                } catch (e: Throwable) {
                                    responseParser.sdkInstance.logger.log(1, e) { "fetchGeofence() : campaign parsing failed" }
                                    null
                                }
                                if (campaign != null) {
                                    campaigns.add(campaign)
                                }
                            }
                            ResultSuccess(CampaignData(campaigns))
                        }
                    }
                }

                is ResponseFailure -> ResultFailure(null)
            }
        } catch (e: Throwable) {
            responseParser.sdkInstance.logger.log(1, e) { "fetchGeofence() : response parsing failed" }
            ResultFailure(null)
        }

        // The sync time is written only on success, so a failed fetch leaves the previous
        // last_geo_sync_time in place. The cast holds because the only ResultSuccess built above
        // wraps a CampaignData.
        return when (val campaignData = result) {
            is ResultSuccess -> {
                val currentTime = System.currentTimeMillis()
                localRepository.dataAccessor.preference.putLong("last_geo_sync_time", currentTime)
                campaignData.data as CampaignData
            }

            is ResultFailure -> {
                throw NetworkRequestFailedException("API Sync failed")
            }
        }
    }

    /** Fetches the fences around the location, keeps them and has them monitored. */
    fun fetchGeofencesForLocation(location: GeoLocation) {
        // Exceptions from fetchGeofence propagate out of this method, so storing and monitoring
        // run only after a successful fetch. The geo_list mapping is saved before setGeofence is
        // called.
        val campaigns = fetchGeofence(location).campaigns
        storeFencesInfo(campaigns)
        GeofenceInstanceProvider.getControllerForInstance(sdkInstance).setGeofence(localRepository.context, campaigns)
    }

    /**
     * Returns ResultSuccess(true) for a valid API response and ResultFailure otherwise. Both the
     * request stage and the parsing stage catch throwables, so network and parse errors arrive
     * here as results rather than exceptions.
     */
    fun geofenceHit(request: UisRequest): NetworkResult {
        val responseParser: ResponseParser = remoteRepository.responseParser
        val apiManager: ApiManager = remoteRepository.apiManager
        val apiSdkInstance = apiManager.sdkInstance
        val response: NetworkResponse = try {
            val uri: Uri = CoreUtils.getBaseUriBuilder(apiSdkInstance).appendEncodedPath("v1/geoFenceHit").build()
            val builder: RequestBuilder = CoreUtils.getBaseRequestBuilder(
                uri,
                RequestType.GET,
                apiSdkInstance,
                request.networkDataEncryptionKey,
                apiManager.interceptorRequestHandlers
            )
            // This cast requires the caller to pass a GeofenceHitPayload. Any other payload type
            // throws inside the try and ends up as ResultFailure.
            val hitPayload = request.payload as GeofenceHitPayload
            builder.addBody(
                defaultJsonSerializer.encodeToJsonElement(GeofenceHitPayload.serializer(), hitPayload) as JsonObject
            )
            // The three-argument overload sets reported to true whenever the app is not in the
            // foreground, so background hits close the connection after the request.
            builder.shouldCloseConnectionAfterRequest = request.reported
            RestClient(builder.build(), apiSdkInstance).executeRequest()
        } catch (e: Throwable) {
            apiSdkInstance.logger.log(1, e) { "geofenceHit() : " }
            ResponseFailure(-100, "")
        }

        return try {
            when (response) {
                is ResponseSuccess -> {
                    if (!ResponseParser.isValidAPIResponse(response.data)) {
                        ResultFailure("Invalid API response")
                    } else {
                        ResultSuccess(true)
                    }
                }

                is ResponseFailure -> ResultFailure(null)
            }
        } catch (e: Throwable) {
            responseParser.sdkInstance.logger.log(1, e) { "geofenceHit() : response parsing failed" }
            ResultFailure(null)
        }
    }

    /**
     * All five conditions must hold. isSdkEnabled is checked first, and when it is false the
     * remote config checks are skipped by short-circuit evaluation.
     */
    fun isModuleEnabled(): Boolean {
        return localRepository.isSdkEnabled() && sdkInstance.remoteConfig.let {
            it.isAppEnabled && it.moduleStatus.isGeofenceEnabled && localRepository.isGeofenceSyncEnabled()
                    && localRepository.isStorageAndAPICallEnabled()
        }
    }

    /**
     * Saves a JSON object under geo_list in which each geoId maps to its campaignId. If two
     * campaigns share a geoId, the later one wins because put overwrites. For example,
     * (g1,c1),(g2,c2),(g1,c3) is stored as {"g1":"c3","g2":"c2"}, and an empty list is stored as
     * "{}".
     */
    fun storeFencesInfo(campaigns: List<GeoCampaign>) {
        val geofenceIdentifiers = campaigns.map {
            GeofenceIdentifiers(it.geoId, it.campaignId)
        }
        val geoList = JSONObject()
        for (identifiers in geofenceIdentifiers) {
            geoList.put(identifiers.geoId, identifiers.campaignId)
        }
        localRepository.dataAccessor.keyValueStore.put("geo_list", geoList.toString())
    }

    /**
     * The method is used to send tracking information when geofence is triggered.
     *
     * @param geoId: Id for the triggered geofence.
     * @param transitionType: Broadcasted transition channel from the geofence trigger.
     * @param isHighAccuracy: Flag to tell whether sync or fetch happened in foreground or background.
     */
    fun geofenceHit(geoId: String, transitionType: String, isHighAccuracy: Boolean) {
        // The enabled check sits inside the try, so a disabled module, like any other failure, is
        // only logged. The NetworkResult from the inner call is discarded, and callers never learn
        // whether the hit was delivered.
        try {
            if (!isModuleEnabled()) {
                throw NetworkRequestDisabledException("Account/SDK disabled")
            }
            val baseRequest = localRepository.baseRequest()
            val queryParams = localRepository.getQueryParams()
            queryParams.putString("geoIds", geoId)
            // The push id comes from the core repository's stored push tokens for the same SDK
            // instance this repository uses.
            queryParams.putString(
                "push_id",
                CoreInstanceProvider.getRepositoryForInstance(
                    localRepository.context,
                    localRepository.sdkInstance
                ).localRepository.getPushTokens().pushId
            )
            queryParams.putString("transitionType", transitionType)
            queryParams.addContent("isForeground", isHighAccuracy.toJsonElement())
            // The payload's isForeground field carries the caller's isHighAccuracy flag, while
            // reported is taken from the current isForeground state at the time of the call.
            val request = UisRequest(
                baseRequest, GeofenceHitPayload(queryParams.build()),
                reported = !isForeground
            )
            geofenceHit(request)
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "geofenceHit() : " }
        }
    }

}
