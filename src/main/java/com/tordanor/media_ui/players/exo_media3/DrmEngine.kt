/*
 * Obtains offline DRM licenses for DASH and HLS streams, stores them by key id through the media
 * repository, and gives the player a MediaItem that carries the key set id. The constructor fills
 * drmSchemesSet from the system provider's flags, starts the Marlin runtime when that flag is set,
 * and records the device's Widevine security level. loadDashLicense and loadNonDashLicense work on
 * the IO dispatcher: they parse the manifest, find DRM init data and a key id, then reuse an
 * unexpired stored license or download a new one. Each ends by passing a DrmResult to
 * handleDrmResult, which on the main thread stores the license and then either prepares playback
 * or reports a license error. stop and clearWidevineLicenses remove stored licenses afterwards.
 */
package com.tordanor.media_ui.players.exo_media3

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.media.MediaDrm
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.core.net.toUri
import androidx.media3.common.C
import androidx.media3.common.DrmInitData
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.ParserException
import androidx.media3.common.PlaybackException
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.XmlPullParserUtil
import androidx.media3.datasource.DataSourceInputStream
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.dash.DashUtil
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser
import androidx.media3.exoplayer.upstream.ParsingLoadable
import androidx.media3.extractor.mp4.PsshAtomUtil

import com.google.common.base.Ascii
import com.google.common.base.Preconditions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.intertrust.wasabi.ErrorCodeException
import com.intertrust.wasabi.Runtime
import com.intertrust.wasabi.jni.Runtime as JniRuntime
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DrmEntity
import com.tordanor.android.base_core.domain.DrmPersistentLicense
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.qa.QADebugMediaEventListener
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.QAUtils.shuffleQaString
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.media_core.DrmScheme
import com.tordanor.media_core.MarlinProvider
import com.tordanor.media_core.WidevineSecurityLevel
import com.tordanor.media_ui.players.DrmResult
import com.tordanor.media_ui.presentation.MarlinProviderImpl

import java.io.InputStream
import java.util.Base64
import java.util.UUID

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Shared mutable state lives in the fields below. handleDrmResult writes lastDrmPsshKid, and stop
 * later reads and clears it. handleDrmResult takes its own scheme and drmEntity parameters, which
 * shadow the fields of the same names. stop reads the drmEntity field.
 */
@OptIn(UnstableApi::class)
internal class DrmEngine(
    val mediaRepository: MediaRepositoryImpl,
    val httpDataSourceFactory: OkHttpDataSource.Factory,
    val downloadListener: ExoPlayerMedia3DrmDownloadListener,
    systemProvider: SystemProvider,
    marlinProvider: MarlinProvider
) {

    /**
     * Runs fire-and-forget work that must outlive the caller: the Marlin-ready emit in init and
     * the license deletions in stop and clearWidevineLicenses.
     */
    internal val scope = DefaultDomainScope()
    /**
     * A single factory is kept, and each getKidFromDashManifest call creates a fresh pull parser
     * from it, so parsers are never shared between calls.
     */
    private val xmlParserFactory: XmlPullParserFactory = XmlPullParserFactory.newInstance()
    /**
     * Filled only during construction. As a set, it holds each scheme once whatever the flags are.
     * With all three flags off it stays empty.
     */
    internal val drmSchemesSet = HashSet<DrmScheme>()
    /**
     * Stays null when MediaDrm cannot be created or queried, and also when the reported level is
     * not L1, L2 or L3. clearWidevineLicenses does nothing while it is null.
     */
    internal var widevineSecurityLevel: WidevineSecurityLevel? = null
    internal var scheme: UUID? = null
    internal var drmEntity: DrmEntity? = null

    /**
     * Key id of the last result that handleDrmResult accepted for the current item. It is set even
     * when that id is null. stop deletes the stored license for it and then resets it to an empty
     * string.
     */
    internal var lastDrmPsshKid: String? = null

    init {

        // Each flag is checked on its own, so any combination of schemes can be enabled, including
        // none.
        if (systemProvider.isUseWidevineDrm) {
            SPlog.d("DRM", "Added WIDEVINE ")
            drmSchemesSet.add(DrmScheme.WIDEVINE)
        }

        if (systemProvider.isUsePlayreadyDrm) {
            SPlog.d("DRM", "Added PLAYREADY ")
            drmSchemesSet.add(DrmScheme.PLAYREADY)
        }

        if (systemProvider.isUseMarlinDrm) {
            SPlog.d("DRM", "Added MARLIN ")
            // The cast comes before the try below. A MarlinProvider of another type therefore
            // throws out of the constructor instead of reaching the non-fatal logger.
            val marlinProviderChild = marlinProvider as MarlinProviderImpl
            try {
                // ROOTED_OK is set before initializeEx. Each native call's result code goes
                // through ErrorCodeException.checkResult before the next step runs.
                ErrorCodeException.checkResult(
                    JniRuntime.setProperty(
                        Runtime.Property.ROOTED_OK,
                        true
                    )
                )

                // The runtime receives the absolute path of the app's private "wasabi" directory.
                // Context.getDir creates that directory if it does not yet exist.
                ErrorCodeException.checkResult(
                    JniRuntime.initializeEx(
                        (marlinProviderChild.appTordanor as Application).getDir("wasabi", Context.MODE_PRIVATE).absolutePath,
                        null
                    )
                )
                // A one-slot array acts as the out parameter for getProperty. The value read back
                // lands in arg[0] and is only logged.
                val arg: Array<Any?> = arrayOfNulls(1)

                ErrorCodeException.checkResult(
                    JniRuntime.getProperty(
                        Runtime.Property.ROOTED_OK,
                        arg
                    )
                )

                SPlog.d(
                    "SDK Initialization ",
                    "Initialization Completed: " + arg[0]
                )

                // emit is a suspend call, so it is launched in scope. Collectors of
                // marlinInitializedFlow only ever receive true here, and only when every earlier
                // step in the try completed.
                scope.launch(Dispatchers.IO) {
                    marlinProviderChild.marlinInitializedFlow.emit(true)
                }

            } catch (e: Throwable) {
                QAUtils.CrashLoggerUtils.sendNonFatalThrowable(e)
            }
            // Placed after the catch, so MARLIN joins the set whether or not the runtime steps
            // above succeeded.
            drmSchemesSet.add(DrmScheme.MARLIN)
        }
        try {
            // MediaDrm is opened only to read one property and is freed in the finally block.
            // close() is used from API 28 and release() before that. A device without Widevine
            // throws here; the outer catch handles it and leaves widevineSecurityLevel null.
            val mediaDrm = MediaDrm(C.WIDEVINE_UUID)
            val securityLevel = try {
                mediaDrm.getPropertyString("securityLevel")
            } finally {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) mediaDrm.close() else mediaDrm.release()
            }
            // Only the exact strings L1, L2 and L3 are mapped. Any other value leaves the field
            // unchanged from null.
            when (securityLevel) {
                "L1" -> {
                    widevineSecurityLevel = WidevineSecurityLevel.L1
                }
                "L2" -> {
                    widevineSecurityLevel = WidevineSecurityLevel.L2
                }
                "L3" -> {
                    widevineSecurityLevel = WidevineSecurityLevel.L3
                }
            }
            SPlog.d("DRM", "widevineSecurityLevel " + widevineSecurityLevel + " ")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The first key id that a PSSH box of the format's DRM init data names, as a UUID string like
     * the manifest's default_KID; empty when no box carries one.
     */
    private fun getKIDfromDRMInit(format: Format, schemeDataCount: Int): String {
        for (index in 0 until schemeDataCount) {
            // Scheme entries without data are skipped.
            val data = format.drmInitData?.get(index)?.data ?: continue
            // parsePsshAtom yields null for bytes that are not a PSSH box. When a box has no key
            // ids, the loop moves on to the next scheme entry. Only the first key id of the first
            // box that has one is returned.
            PsshAtomUtil.parsePsshAtom(data)?.keyIds?.firstOrNull()?.let { return it.toString() }
        }
        return ""
    }

    /**
     * Resolves a license for an HLS format synchronously on the caller's thread. The key id comes
     * from PSSH data or else the playlist's KEYID attribute. A stored, unexpired license is
     * reused; otherwise one is downloaded with OfflineLicenseHelper. On download, expirationTime
     * holds the remaining seconds, and handleDrmResult turns that into an absolute time. Only
     * DrmSessionException is caught here; other failures reach the catch in loadNonDashLicense.
     */
    private fun getNonDashLicense(
        qaDebugMediaEventListener: QADebugMediaEventListener?,
        format: Format,
        licenseUri: Uri?,
        playlist: HlsPlaylist
    ): DrmResult {
        qaDebugMediaEventListener?.onDebugMediaEvent(
            "WidevineNonDashOfflineLicenseFetchTask start ",
            android.graphics.Color.CYAN
        )
        val schemeDataCount = format.drmInitData?.schemeDataCount

        // Without scheme data no license can be requested. The result has null ids and
        // remove=true, so handleDrmResult finds no key set id and takes its error branch.
        if (schemeDataCount == null || schemeDataCount <= 0) {
            SPlog.e("DRM", " Format not contains any DRM Schemas $format")
            return DrmResult(
                keyId = null,
                drmPsshKid = null,
                expirationTime = 0L,
                remove = true,
                e = null
            )
        }

        // PSSH key ids take priority. Playlist tags are searched only when no PSSH box supplied
        // one.
        var kid = getKIDfromDRMInit(format, schemeDataCount)
        if (kid.isEmpty() && (playlist is HlsMultivariantPlaylist || playlist is HlsMediaPlaylist)) {
            // Captures everything after KEYID= up to the next comma. For example, a tag
            // "#EXT-X-KEY:METHOD=SAMPLE-AES,KEYID=abc123,URI=x" yields the match "KEYID=abc123".
            val regex = Regex("KEYID=([^,]+)")
            var tags: List<String> = emptyList()
            when (playlist) {
                is HlsMultivariantPlaylist -> {
                    tags = playlist.tags
                }

                is HlsMediaPlaylist -> {
                    tags = playlist.tags
                }
            }
            // regex.find keeps only the first match in each tag. Tags without KEYID are dropped.
            val list = tags.mapNotNull { regex.find(it) }

            block@ for (eachList in list) {
                // groupValues[0] is the whole match and comes first, so "KEYID=abc123" has its
                // prefix removed to give "abc123". The labelled break then leaves both loops, so
                // the captured group and any later tags are never examined.
                for (each in eachList.groupValues) {
                    if (0 < each.length) {
                        kid = each.removePrefix("KEYID=")
                        break@block
                    }
                }
            }
        }
        // Stored licenses are keyed by this kid. The same kid is also what handleDrmResult stores
        // under.
        val licenseResult = mediaRepository.getDrmPersistentLicense(kid)
        qaDebugMediaEventListener?.onDebugMediaEvent(
            " get mediaItem from DB licenseResult ${shuffleQaString(kid)} ${shuffleQaString(licenseResult?.drmPsshKid)} ",
            android.graphics.Color.CYAN
        )
        // A cached hit returns the stored absolute expiration time, so no network request is made.
        return if (licenseResult != null && checkExpiration(licenseResult)) {
            qaDebugMediaEventListener?.onDebugMediaEvent(
                " " +
                        " licenseResult ${shuffleQaString(licenseResult.drmPsshKid)} ",
                android.graphics.Color.CYAN
            )

            SPlog.d("DRM", " Get DRM License From DB $format")
            DrmResult(
                keyId = licenseResult.keyId,
                drmPsshKid = kid,
                expirationTime = licenseResult.expirationTime,
                remove = false,
                e = null
            )
        } else {
            val eventDispatcher: DrmSessionEventListener.EventDispatcher =
                DrmSessionEventListener.EventDispatcher()
            // A new helper is built for every download with a bare event dispatcher, since no
            // listeners are added. Network requests go through the shared OkHttp factory.
            val drmCallback = OfflineLicenseHelper.newWidevineInstance(
                "$licenseUri",
                httpDataSourceFactory,
                eventDispatcher
            )

            qaDebugMediaEventListener?.onDebugMediaEvent(
                " " +
                        " start downloadLicense ",
                android.graphics.Color.CYAN
            )
            SPlog.d("DRM", "  start downloadLicense ")
            try {
                // Blocking license request. It must run off the main thread, which
                // loadNonDashLicense ensures by running on Dispatchers.IO.
                val keySetId: ByteArray = drmCallback.downloadLicense(format)

                // first is the license duration remaining in seconds, and second is the playback
                // duration. Only first is kept, unconverted.
                val durationRemaining = drmCallback.getLicenseDurationRemainingSec(keySetId)
                val expirationTime = durationRemaining.first

                val drmPersistentLicense1 = mediaRepository.getDrmPersistentLicense(kid)
                drmPersistentLicense1?.let {
                    mediaRepository.insertDrmPersistentLicense(it)
                }

                DrmResult(
                    keyId = keySetId,
                    drmPsshKid = kid,
                    expirationTime = expirationTime,
                    remove = false,
                    e = null
                ).also {
                    qaDebugMediaEventListener?.onDebugMediaEvent(
                        "  end downloadLicense keySetId ${shuffleQaString(keySetId.toString())} result ${shuffleQaString(it.toString())} ",
                        android.graphics.Color.CYAN
                    )
                    SPlog.d(
                        "DRM",
                        "  end downloadLicense keySetId ${shuffleQaString(keySetId.toString())} result ${shuffleQaString(it.toString())} "
                    )
                    SPlog.d("DH", " doInBackground $keySetId ")
                }
            } catch (e: DrmSession.DrmSessionException) {
                FirebaseEngineProvider.firebaseEngine?.recordException(e)
                SPlog.d("DRM", "  error downloadLicense $e ")
                qaDebugMediaEventListener?.onDebugMediaEvent(
                    "  error downloadLicense $e",
                    Color.RED
                )
                // A failed download gives no key set id, so handleDrmResult reports DRM license
                // acquisition failure.
                DrmResult(
                    keyId = null,
                    drmPsshKid = null,
                    expirationTime = 0L,
                    remove = true,
                    e = e
                )
            } finally {
                // Releases the helper on success and on every exception alike.
                drmCallback.release()
            }
        }
    }

    /**
     * Builds the MediaItem for the result and applies it on the main thread. A DRM configuration
     * is attached only when scheme and drmEntity are both non-null. Everything after that is
     * skipped unless the player's current item still has mediaUrl id equal to mediaId. A result
     * that arrives after the user has switched items therefore changes neither the database nor
     * the player.
     */
    private suspend fun handleDrmResult(
        drmResult: DrmResult,
        qaDebugMediaEventListener: QADebugMediaEventListener?,
        streamUri: String?,
        licenseUri: Uri?,
        startPosition: Long?,
        mediaId: Int?,
        drmEntity: DrmEntity?,
        scheme: UUID?
    ) {

        SPlog.d("DH", " onPostExecute ${drmResult.keyId} ")

        qaDebugMediaEventListener?.onDebugMediaEvent(
            " WidevineDashOfflineLicenseFetchTask result ${shuffleQaString(drmResult.toString())} ",
            android.graphics.Color.CYAN
        )

        // mediaId.toString() gives "null" when mediaId is null. The id is set again inside the DRM
        // branch below with the same value.
        val builder = MediaItem.Builder().setUri(streamUri?.toUri())
            .setMediaId(mediaId.toString())

        if (scheme != null && drmEntity != null) {
            // Absent headers become an empty map, so the builder always receives a map.
            val requestHeaders: Map<String, String> =
                drmEntity.headers?.toMap() ?: emptyMap()
            // setKeySetId with a null keyId leaves the item without a key set id, which sends it
            // to the error branch further down. Multi-session is enabled for every DRM item built
            // here.
            val drmConfiguration = MediaItem.DrmConfiguration.Builder(scheme)
                .setKeySetId(drmResult.keyId)
                .setLicenseUri(licenseUri)
                .setMultiSession(true)
                .setLicenseRequestHeaders(requestHeaders)
                .build()
            builder.setDrmConfiguration(drmConfiguration)
                .setMediaId(mediaId.toString())
        }
        val mediaItem = builder.build()

        qaDebugMediaEventListener?.onDebugMediaEvent(
            " startPosition $startPosition licenseResult ${shuffleQaString(drmResult.toString())} mediaId ${
                shuffleQaString(
                    mediaItem.mediaId
                )
            } ",
            android.graphics.Color.CYAN
        )

        // Player state must be read and changed on the main thread. If the caller is already on
        // Main, this switch costs nothing.
        withContext(Dispatchers.Main) {
            val playerStateProvider = downloadListener.outer.playerStateProvider
            val playerItem = playerStateProvider.playerStateFlow.value.playerItem

            // Guards against stale results. The comparison uses the current item's mediaUrl id,
            // not the MediaItem built above.
            if (playerItem?.mediaUrl?.id == mediaId) {
                val drmPsshKid = drmResult.drmPsshKid
                // Recorded before any database work, so stop can later delete this key's license
                // even when this result carried none.
                lastDrmPsshKid = drmPsshKid

                drmResult.e?.printStackTrace()

                val expirationTime = drmResult.expirationTime

                // Every failure result in this code carries a null drmPsshKid, so it skips the
                // database entirely.
                if (drmPsshKid != null) {
                    SPlog.d("DRM", " insertDrmLicense $drmPsshKid ")
                    if (drmResult.remove) {
                        mediaRepository.deleteDrmLicensesKeyId(drmPsshKid)
                    } else {
                        drmResult.keyId?.let {
                            // small values are a remaining duration in seconds, not an absolute time
                            val expirationTime1 =
                                if (expirationTime < System.currentTimeMillis() / 2000) {
                                    System.currentTimeMillis() / 1000 + expirationTime - 10
                                } else {
                                    expirationTime
                                }
                            mediaRepository.insertDrmPersistentLicense(
                                DrmPersistentLicense(
                                    drmPsshKid = drmPsshKid,
                                    keyId = it,
                                    expirationTime = expirationTime1
                                )
                            )
                        }
                    }
                }

                SPlog.d(
                    "DRM",
                    " onDownLoaded mediaItem ${mediaItem.mediaId} licenseResult $drmPsshKid"
                )
                // Playback is prepared only when a key set id reached the configuration. Start
                // position and rewind flag are read fresh from the current player item, and the
                // startPosition parameter is used only for logging.
                if (mediaItem.localConfiguration?.drmConfiguration?.keySetId != null) {
                    val currentPlayerItem = playerStateProvider.playerStateFlow.value.playerItem
                    downloadListener.outer.prepare(
                        item = mediaItem,
                        startPosition = currentPlayerItem?.startPosition,
                        isRewind = currentPlayerItem?.isRewind ?: false
                    )
                } else {
                    SPlog.d(
                        "DRM",
                        " onDownLoaded mediaItem ${mediaItem.mediaId} licenseResult $drmPsshKid else"
                    )
                    // Without a key set id, playback is stopped and an error is forced. The player
                    // is left IDLE with a license-acquisition error code.
                    downloadListener.outer.updatePlayingParams(
                        playWhenReady = false,
                        currentState = PlayerModel.PlayerState.IDLE
                    )
                    downloadListener.outer.playerStateProvider.onError(
                        errorString = null,
                        errorCode = PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED,
                        isForced = true
                    )
                    playerStateProvider.updatePlayerState(PlayerModel.PlayerState.IDLE)
                }
            }
        }

    }

    /**
     * Loads and parses the DASH manifest on IO, reads the first period's DRM init data, and
     * resolves a key id and a license much as the non-DASH path does. Any exception, including the
     * one from a null streamUri, becomes a remove=true result. handleDrmResult runs in every case.
     */
    internal suspend fun loadDashLicense(
        qaDebugMediaEventListener: QADebugMediaEventListener?,
        streamUri: String?,
        licenseUri: Uri?,
        startPosition: Long?,
        mediaId: Int?,
        drmEntity: DrmEntity?,
        scheme: UUID?
    ) {
        withContext(Dispatchers.IO) {

            delay(500)

            qaDebugMediaEventListener?.onDebugMediaEvent(
                "WidevineDashOfflineLicenseFetchTask start ",
                android.graphics.Color.CYAN
            )
            // One HTTP data source serves the manifest load, the init data read and the fallback
            // manifest re-read below.
            val dataSource = httpDataSourceFactory.createDataSource()
            val drmResult = try {
                val loadable: ParsingLoadable<DashManifest> = ParsingLoadable(
                    dataSource,
                    streamUri!!.toUri(),
                    C.DATA_TYPE_MANIFEST,
                    DashManifestParser()
                )
                loadable.load()

                val dashManifest: DashManifest = Preconditions.checkNotNull(loadable.result)
                // Only period 0 is examined. A null format is treated the same as a format without
                // scheme data.
                val format = DashUtil.loadFormatWithDrmInitData(
                    dataSource,
                    dashManifest.getPeriod(0)
                )

                qaDebugMediaEventListener?.onDebugMediaEvent(
                    "load dash manifest $dashManifest loadFormatWithDrmInitData $format ",
                    android.graphics.Color.CYAN
                )

                val schemeDataCount = format?.drmInitData?.schemeDataCount
                if (format == null || schemeDataCount == null || schemeDataCount <= 0) {
                    SPlog.e("DRM", " Format not contains any DRM Schemas $format")
                    DrmResult(
                        keyId = null,
                        drmPsshKid = null,
                        expirationTime = 0L,
                        remove = true,
                        e = null
                    )
                } else {
                    // The PSSH key id is preferred. The manifest's default_KID is the fallback,
                    // and it costs a second download of the manifest.
                    var kid = getKIDfromDRMInit(format, schemeDataCount)

                    if (kid.isEmpty()) {
                        kid = getKidFromDashManifest(streamUri, dataSource)
                    }
                    // An empty kid can only come back when neither source produced an id.
                    val licenseResult = mediaRepository.getDrmPersistentLicense(kid)

                    // Stored expiration times are in epoch seconds, so they are multiplied by 1000
                    // before date formatting.
                    qaDebugMediaEventListener?.onDebugMediaEvent(
                        " get license from DB ${shuffleQaString(licenseResult.toString())} expirationTime: ${
                            DateFormatUtilsProvider.utils.formSimpleDate(
                                (licenseResult?.expirationTime
                                    ?: 0L) * 1000
                            )
                        } ",
                        android.graphics.Color.CYAN
                    )
                    SPlog.d(
                        "Lic",
                        " drmPersistentLicense.expirationTime ${
                            DateFormatUtilsProvider.utils.formSimpleDate(licenseResult?.expirationTime ?: 0L)
                        } kid ${
                            shuffleQaString(
                                kid
                            )
                        } expiration time: ${licenseResult?.expirationTime}"
                    )

                    // A stored license is reused only when checkExpiration accepts it, so an
                    // expired one is downloaded again.
                    if (licenseResult != null && checkExpiration(licenseResult)) {
                        SPlog.d("DRM", " Get DRM License From DB $format")
                        DrmResult(
                            keyId = licenseResult.keyId,
                            drmPsshKid = kid,
                            expirationTime = licenseResult.expirationTime,
                            remove = false,
                            e = null
                        )
                    } else {
                        val eventDispatcher: DrmSessionEventListener.EventDispatcher =
                            DrmSessionEventListener.EventDispatcher()
                        // Same per-download helper setup as in getNonDashLicense. It is released
                        // in the finally block below.
                        val drmCallback = OfflineLicenseHelper.newWidevineInstance(
                            "$licenseUri",
                            httpDataSourceFactory,
                            eventDispatcher
                        )

                        try {
                            SPlog.d("DRM", " downloadLicense ${format.drmInitData?.schemeType}")
                            val keySetId: ByteArray = drmCallback.downloadLicense(format)

                            // first holds the license's remaining seconds and second the
                            // playback's remaining seconds. Both are only logged, apart from
                            // first, which feeds the expiration time below.
                            val durationRemaining = drmCallback.getLicenseDurationRemainingSec(keySetId)
                            qaDebugMediaEventListener?.onDebugMediaEvent(
                                " downloadLicense keySetId ${shuffleQaString(keySetId.toString())} ${durationRemaining.first} ${durationRemaining.second} ",
                                android.graphics.Color.CYAN
                            )

                            SPlog.d("DRM", " end downloadLicense ${durationRemaining.first} ${durationRemaining.second} ")
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                SPlog.d(
                                    "DRM",
                                    " src_kid ${Base64.getEncoder()
                                        .encodeToString(keySetId)} "
                                )
                            }
                            // an unlimited license keeps its marker value, otherwise the remaining seconds become an absolute time
                            val expirationTime = if (durationRemaining.first != Long.MAX_VALUE &&
                                durationRemaining.first != Long.MIN_VALUE
                            ) {
                                // For example, 86,400 seconds remaining at now 1,700,000,000
                                // seconds gives 1,700,086,400. That value is above
                                // handleDrmResult's threshold and is stored unchanged.
                                System.currentTimeMillis() / 1000 + durationRemaining.first
                            } else {
                                // Long.MAX_VALUE stays Long.MAX_VALUE, which checkExpiration
                                // treats as never expiring.
                                abs(durationRemaining.first)
                            }
                            DrmResult(
                                keyId = keySetId,
                                drmPsshKid = kid,
                                expirationTime = expirationTime,
                                remove = false,
                                e = null
                            ).also {
                                SPlog.d("DRM", " doInBackground $keySetId ")
                            }

                        } catch (e: DrmSession.DrmSessionException) {
                            FirebaseEngineProvider.firebaseEngine?.recordException(e)
                            qaDebugMediaEventListener?.onDebugMediaEvent(
                                " DrmSessionException $e ",
                                Color.RED
                            )
                            SPlog.d("DRM", "  error downloadLicense $e ")
                            DrmResult(
                                keyId = null,
                                drmPsshKid = null,
                                expirationTime = 0L,
                                remove = true,
                                e = e
                            )
                        } finally {
                            drmCallback.release()
                        }
                    }
                }
            } catch (e: Exception) {
                FirebaseEngineProvider.firebaseEngine?.recordException(e)
                qaDebugMediaEventListener?.onDebugMediaEvent(" DrmSessionException $e ", Color.RED)
                DrmResult(
                    keyId = null,
                    drmPsshKid = null,
                    expirationTime = 0L,
                    remove = true,
                    e = e
                )
            }

            // Called while still in the IO context. handleDrmResult moves to the main thread by
            // itself.
            handleDrmResult(
                drmResult = drmResult,
                qaDebugMediaEventListener = qaDebugMediaEventListener,
                streamUri = streamUri,
                licenseUri = licenseUri,
                startPosition = startPosition,
                mediaId = mediaId,
                drmEntity = drmEntity,
                scheme = scheme
            )
        }
    }

    /**
     * HLS counterpart of loadDashLicense. It loads the playlist, collects DrmInitData from
     * variants, session keys or segments, and wraps that in a bare Format for getNonDashLicense.
     * Any exception becomes a remove=true result. The result is then applied on the main thread.
     */
    internal suspend fun loadNonDashLicense(
        qaDebugMediaEventListener: QADebugMediaEventListener?,
        streamUri: String?,
        licenseUri: Uri?,
        startPosition: Long?,
        mediaId: Int?,
        drmEntity: DrmEntity?,
        scheme: UUID?
    ) {
        withContext(Dispatchers.IO) {
            val result: DrmResult = try {
                val dataSource: HttpDataSource = httpDataSourceFactory.createDataSource()
                val loadable: ParsingLoadable<HlsPlaylist> = ParsingLoadable(
                    dataSource,
                    streamUri!!.toUri(),
                    C.DATA_TYPE_MANIFEST,
                    HlsPlaylistParser()
                )
                loadable.load()
                var playlist: HlsPlaylist = Preconditions.checkNotNull(loadable.result)

                var drmInitData: DrmInitData? = null

                when (playlist) {
                    is HlsMultivariantPlaylist -> {
                        // Variants are loaded one at a time in listing order until one has a
                        // segment carrying DRM init data. That media playlist then replaces
                        // playlist, so getNonDashLicense searches its tags rather than the
                        // multivariant ones.
                        val multivariantPlaylist = playlist as HlsMultivariantPlaylist
                        for (initialVariantUrl in multivariantPlaylist.variants.indices) {
                            val variantUrl = multivariantPlaylist.variants[initialVariantUrl].url
                            val variantLoadable: ParsingLoadable<HlsPlaylist> = ParsingLoadable(
                                dataSource,
                                variantUrl,
                                C.DATA_TYPE_MANIFEST,
                                HlsPlaylistParser()
                            )
                            variantLoadable.load()

                            val mediaSegments =
                                Preconditions.checkNotNull(variantLoadable.result) as HlsMediaPlaylist

                            for (segmentIndex in mediaSegments.segments.indices) {
                                val segment: HlsMediaPlaylist.Segment? =
                                    mediaSegments.segments[segmentIndex]
                                // Only the first segment with DRM init data is used.
                                if (segment?.drmInitData != null) {
                                    drmInitData = segment.drmInitData
                                    break
                                }
                            }
                            if (drmInitData != null) {
                                playlist = mediaSegments
                                break
                            }
                        }

                        // the last session key, when present, takes precedence
                        for (key in multivariantPlaylist.sessionKeyDrmInitData.indices) {
                            drmInitData = multivariantPlaylist.sessionKeyDrmInitData[key]
                        }
                    }
                    is HlsMediaPlaylist -> {
                        // Playlist-level protection schemes come first, and the first segment with
                        // its own init data replaces them. When protectionSchemes is null,
                        // segments are never examined.
                        drmInitData = playlist.protectionSchemes
                        if (drmInitData != null) {
                            for (segmentIndex in playlist.segments.indices) {
                                val segment: HlsMediaPlaylist.Segment? = playlist.segments[segmentIndex]
                                if (segment?.drmInitData != null) {
                                    drmInitData = segment.drmInitData
                                    break
                                }
                            }
                        }
                    }
                    else -> {
                        drmInitData = null
                    }
                }

                // drmInitData is the only field set. getNonDashLicense reads the scheme data
                // count, the PSSH boxes and the license request data from it.
                val format = Format.Builder().setDrmInitData(drmInitData).build()
                getNonDashLicense(qaDebugMediaEventListener, format, licenseUri, playlist)
            } catch (e: Exception) {
                // Reports through FirebaseCrashlytics directly, whereas the DASH path uses
                // FirebaseEngineProvider.
                FirebaseCrashlytics.getInstance().recordException(e)
                qaDebugMediaEventListener?.onDebugMediaEvent(" DrmSessionException $e ", Color.RED)
                DrmResult(keyId = null, drmPsshKid = null, expirationTime = 0L, remove = true, e = e)
            }

            SPlog.d("DH", " onPostExecute ${result.keyId} ")
            // Already on IO here, so this switch puts handleDrmResult on the main thread.
            withContext(Dispatchers.Main) {

                handleDrmResult(
                    drmResult = result,
                    qaDebugMediaEventListener = qaDebugMediaEventListener,
                    streamUri = streamUri,
                    licenseUri = licenseUri,
                    startPosition = startPosition,
                    mediaId = mediaId,
                    drmEntity = drmEntity,
                    scheme = scheme
                )

            }
        }
    }

    /**
     * Downloads the manifest again and streams its XML to find a default_KID. It looks at
     * ContentProtection elements with the mp4protection scheme, inside an AdaptationSet inside a
     * Period. It returns the first default_KID that is non-empty and not equal to nilKid. It
     * returns "" when none is found or when any exception occurs, including a root element that is
     * not MPD.
     */
    private fun getKidFromDashManifest(
        url: String?,
        dataSource: HttpDataSource
    ): String {
        var stream: InputStream? = null
        try {
            val xpp = xmlParserFactory.newPullParser()
            url?.let {
                // Reads through the same data source the caller used for the manifest, as a fresh
                // request built from the URL.
                val data = DataSourceInputStream(
                    dataSource,
                    DataSpec.Builder().setUri(url.toUri()).build()
                )
                val inputStream: InputStream = data
                stream = inputStream

                xpp.setInput(
                    inputStream,
                    null
                )
                // The first parse event must be the opening MPD tag. Anything else throws, and the
                // catch turns that into "".
                if (xpp.next() != XmlPullParser.START_TAG || "MPD" != xpp.name) {
                    throw ParserException.createForMalformedManifest(
                        "inputStream does not contain a valid media presentation description",
                        null
                    )
                }
            }


            // Three nested loops follow the MPD, Period and AdaptationSet levels. Elements outside
            // those paths are skipped whole by maybeSkipTag, and each loop ends at its own end
            // tag.
            while (true) {
                xpp.next()
                var kid = ""
                if (XmlPullParserUtil.isStartTag(xpp, "Period")) {
                    while (true) {
                        xpp.next()

                        if (XmlPullParserUtil.isStartTag(xpp, "AdaptationSet")) {
                            while (true) {
                                xpp.next()
                                if (XmlPullParserUtil.isStartTag(xpp, "ContentProtection")) {
                                    val schemeIdUri = xpp.getAttributeValue(null, "schemeIdUri")
                                    // The scheme URI is compared case-insensitively.
                                    // ContentProtection elements for other schemes are ignored.
                                    if (schemeIdUri != null &&
                                        Ascii.toLowerCase(
                                            schemeIdUri
                                        ) == "urn:mpeg:dash:mp4protection:2011"
                                    ) {
                                        val defaultKid: String? =
                                            XmlPullParserUtil.getAttributeValueIgnorePrefix(xpp, "default_KID")
                                        if (!TextUtils.isEmpty(defaultKid)) {
                                            val nilKid = "00000000-0000-0000-0000-000000000000"
                                            // A default_KID equal to nilKid is passed over, and
                                            // the scan continues with later elements.
                                            if (nilKid != defaultKid && defaultKid?.isNotEmpty() == true) {
                                                kid = defaultKid
                                                return kid
                                            }
                                        }
                                    }
                                }
                                if (XmlPullParserUtil.isEndTag(xpp, "AdaptationSet")) {
                                    break
                                }
                            }
                        } else {
                            DashManifestParser.maybeSkipTag(xpp)
                        }

                        if (XmlPullParserUtil.isEndTag(xpp, "Period")) {
                            break
                        }
                    }
                } else {
                    DashManifestParser.maybeSkipTag(xpp)
                }
                if (XmlPullParserUtil.isEndTag(xpp, "MPD")) {
                    break
                }
            }
        } catch (q: Exception) {
            // an unreadable manifest means no default KID
            return ""
        } finally {
            // Close errors are ignored. stream stays null when url is null.
            runCatching { stream?.close() }
        }
        return ""
    }

    /**
     * Removes the stored license for the last accepted key id in the background, then resets the
     * engine's per-item state. The key is copied into lastKid first because the field is cleared
     * right after the launch, before the coroutine runs.
     */
    fun stop() {
        SPlog.d("DRM", "---------------")

        val lastKid = lastDrmPsshKid
        // Deletion happens only when the drmEntity field holds a value and a non-empty key id is
        // recorded.
        if (!lastKid.isNullOrEmpty() && drmEntity != null) {
            SPlog.d("DRM", "deleteDrmLicensesKeyId start # $lastKid $this")
            scope.launch(Dispatchers.IO) {
                mediaRepository.deleteDrmLicensesKeyId(lastKid)
                SPlog.d("DRM", "deleteDrmLicensesKeyId finish")
            }
        }
        // Reset to an empty string, which isNullOrEmpty treats like null on the next call.
        lastDrmPsshKid = ""
        drmEntity = null
    }

    /**
     * Calls deleteAllDrmLicenses in the background, but only when a Widevine security level was
     * detected during construction.
     */
    fun clearWidevineLicenses() {
        widevineSecurityLevel?.let {
            scope.launch(Dispatchers.IO) {
                mediaRepository.deleteAllDrmLicenses()
            }
        }
    }

    companion object {

        /**
         * Stored expiration times are epoch seconds, so they are scaled to milliseconds before
         * comparing with the clock. For example, 1,700,086,400 becomes 1,700,086,400,000 ms, which
         * is valid while the clock is below that. Long.MAX_VALUE times 1000 wraps to a negative
         * number, so the separate equality check is what keeps unlimited licenses valid.
         */
        fun checkExpiration(
            licenseResult: DrmPersistentLicense
        ): Boolean {
            return licenseResult.expirationTime * 1000 > System.currentTimeMillis() || licenseResult.expirationTime == Long.MAX_VALUE
        }
    }

}
