/*
 * Turns a content item or media object into a shareable short link and passes it to the callback
 * set by setShareLinkFunc. Both share entry points build a /dl/content_type/... deep-link path and
 * call appsFlyerOneLinkGeneratorShare. That method shortens the title and description, derives a
 * readable slug from the title plus a postfix, then fetches the OneLink page for that slug on
 * defaultScope and reads its og: meta tags. Depending on those tags, it reuses the existing URL,
 * generates a new link through AppsFlyer, or tries a hash-keyed slug in md5way. setShareLinkFunc
 * must run before sharing, or finished links reach no one.
 */
package com.tordanor.android

import com.appsflyer.AppsFlyerLib
import com.appsflyer.share.LinkGenerator
import com.appsflyer.share.ShareInviteHelper
import com.ibm.icu.text.Transliterator
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.SharingManagerImplKt.ELLIPSIS_STRING
import com.tordanor.android.SharingManagerImplKt.MAX_DESCRIPTION_LENGTH
import com.tordanor.android.base_core.domain.DeepContentType
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.getAnalyticContentTypeByDeepLink
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.getContentTypeByStatisticType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.encrypt
import com.tordanor.android.base_core.sharing.LinkGeneratorParams
import com.tordanor.android.base_core.sharing.SharingManager
import com.tordanor.android.vod_core.tv_show.TvShowTordanorMediaObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.Normalizer
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

class SharingManagerImpl(private val applicationTordanor: ApplicationTordanor) : SharingManager {
    /**
     * Used only for titles containing characters in the U+0E00–U+0E7F range, turning them into
     * Latin letters before the slug is stripped to ASCII.
     */
    private val thaiTransliterator = Transliterator.getInstance("Thai-Latin")
    /**
     * The page check and link decision run on this scope, and each appsFlyerOneLinkGeneratorShare
     * call launches one coroutine on it.
     */
    private val defaultScope = DefaultDomainScope()
    /**
     * Passed to generateLink; a generated link is forwarded to doShareLink, while a null link or
     * an error produces no callback at all.
     */
    private val linkListener = object : LinkGenerator.ResponseListener {
        override fun onResponse(link: String?) {
            if (link != null) {
                doShareLink?.invoke(link)
            }
        }

        override fun onResponseError(error: String?) {
        }
    }

    /**
     * Receives every finished link, whether reused or newly generated; it is null until
     * setShareLinkFunc runs, and each call replaces the previous callback.
     */
    private var doShareLink: ((String) -> Unit)? = null

    override var lastGeneratorParams: LinkGeneratorParams? = null

    override fun appsFlyerShareMediaEntity(
        title: String?,
        description: String?,
        imageUrl: String?,
        externalId: String?,
        contentItem: DeepLink.ContentItem,
        shareLinkPostfix: String,
    ) {
        // For a type tag t, id 42 and no action, the path is /dl/content_type/t/content_id/42; an
        // action's linkTag adds /action/<tag> at the end.
        val deepLink = contentItem.let {
            val fromString = it.contentType.linkTag
            val toString = it.id.toString()
            val action = it.action?.linkTag
            if (action != null) {
                "/dl/content_type/$fromString/content_id/$toString/action/$action"
            } else {
                "/dl/content_type/$fromString/content_id/$toString"
            }
        }

        val contentType = getAnalyticContentTypeByDeepLink(contentItem.contentType)
        // The _details suffix, against _player in appsFlyerShareMediaObject, gives the same
        // content different slugs for the two entry points.
        val shortLinkPostfix = "${shareLinkPostfix}_details"

        appsFlyerOneLinkGeneratorShare(
            title,
            description,
            imageUrl,
            deepLink,
            externalId,
            contentType,
            shortLinkPostfix,
        )
    }

    override fun appsFlyerShareMediaObject(mediaObject: TordanorMediaObject) {
        val deepLink = buildDeeplinkUriEndOfLink(mediaObject)
        val contentType = mediaObject.mediaStatisticsType.getContentTypeByStatisticType()
        // The landscape poster is used when it is non-empty; otherwise the portrait poster URL is
        // used, even if it is empty as well.
        val imageUrl = if (mediaObject.posterLandscapeUrl.isNotEmpty()) {
            mediaObject.posterLandscapeUrl
        } else {
            mediaObject.posterUrl
        }
        val shareLinkPostfix = if (mediaObject is TvShowTordanorMediaObject) {
            "${mediaObject.getPostfixForSharing()}_player"
        } else {
            "${mediaObject.getPostfixForSharing()}_player"
        }

        val externalId = mediaObject.externalId
        appsFlyerOneLinkGeneratorShare(
            mediaObject.contentTitle,
            mediaObject.contentDescription,
            imageUrl,
            deepLink,
            externalId,
            contentType,
            shareLinkPostfix,
        )
    }

    override fun setShareLinkFunc(doShareLink: (String) -> Unit) {
        this.doShareLink = doShareLink
    }

    /**
     * Returns at once; the outcome reaches doShareLink later from the coroutine launched on
     * defaultScope, and only if a page is reused or AppsFlyer answers with a link.
     */
    fun appsFlyerOneLinkGeneratorShare(
        title: String?,
        description: String?,
        imageUrl: String?,
        deepLink: String?,
        externalId: String?,
        contentType: AnalyticsContentType?,
        shareLinkPostfix: String,
    ) {
        val maxDescriptionLength = MAX_DESCRIPTION_LENGTH
        var processedDescription: String? = null
        if (description != null) {
            // The length limit is applied to the URL-encoded form, where a character that takes
            // three bytes in UTF-8 counts as nine characters and a plain ASCII letter counts as
            // one.
            val encodedDescription = URLEncoder.encode(description, StandardCharsets.UTF_8.toString())
            val ellipsisLength = URLEncoder.encode(ELLIPSIS_STRING, StandardCharsets.UTF_8.toString()).length
            // This is the room left for the text once the encoded ellipsis is reserved.
            val valueToMax = maxDescriptionLength - ellipsisLength

            if (encodedDescription != null && encodedDescription.length > valueToMax) {
                // Counts how many characters fit into the limit once URL-encoded
                var enformingLength = ""
                var i = 0
                // Characters are encoded one at a time, and the loop stops after the first
                // character that brings the total to valueToMax or more, so i is the count of
                // original characters kept.
                while (enformingLength.length < valueToMax && i < description.length) {
                    enformingLength = "$enformingLength${URLEncoder.encode(description[i].toString(), StandardCharsets.UTF_8.toString())}"
                    i++
                }
                var shortDescription: String
                shortDescription = try {
                    description.substring(0, i)
                } catch (_: Exception) {
                    description.substring(0, 10)
                }
                // Backs off to the last space so the cut does not split a word; if there is no
                // space, the partial word is kept and the ellipsis is added after it.
                val index = shortDescription.lastIndexOf(' ')
                if (index == -1) {
                    shortDescription = "$shortDescription$ELLIPSIS_STRING"
                } else {
                    shortDescription = "${shortDescription.substring(0, index)}$ELLIPSIS_STRING"
                }
                processedDescription = shortDescription
            } else {
                processedDescription = description
            }
        }

        var processedTitle: String? = null
        // A title over 37 characters is cut to 37 and then back to its last space. For example, a
        // 50-character title whose last space within the first 37 characters is at index 30
        // becomes its first 30 characters plus the ellipsis.
        if (title != null && title.length > 37) {
            var shortTitle = title.substring(0, 37)
            val index = shortTitle.lastIndexOf(' ')
            shortTitle = if (index == -1) {
                "$shortTitle$ELLIPSIS_STRING"
            } else {
                "${shortTitle.substring(0, index)}$ELLIPSIS_STRING"
            }
            processedTitle = shortTitle
        } else {
            processedTitle = title
        }

        // An empty or blank title becomes a single space, so customShortlink is never empty.
        val customShortlink = if (!processedTitle.isNullOrEmpty() && !processedTitle.isBlank()) {
            processedTitle
        } else {
            " "
        }

        val safeDescription = if (!processedDescription.isNullOrEmpty() && !processedDescription.isBlank()) {
            processedDescription
        } else {
            " "
        }

        var token = ""
        // The postfix is URL-encoded and appended to the slug; an empty postfix or an encoding
        // exception leaves no suffix.
        if (shareLinkPostfix.isNotEmpty()) {
            try {
                token = URLEncoder.encode(shareLinkPostfix, StandardCharsets.UTF_8.toString())
            } catch (_: Exception) {
            }
        }

        val linkWithPostfix = if (customShortlink.isNotEmpty()) {
            // Title "Hello World" with postfix abc_details gives hello_world + abc_details =
            // hello_worldabc_details; text in the U+0E00–U+0E7F range is transliterated first so
            // it keeps Latin letters instead of collapsing to underscores.
            if (customShortlink.matches(".*[\u0E00-\u0E7F].*".toRegex())) {
                removeAllExceptEnglishAndDigits(thaiTransliterator.transliterate(customShortlink)) + token
            } else {
                removeAllExceptEnglishAndDigits(customShortlink) + token
            }
        } else {
            (customShortlink + token).lowercase(Locale.ROOT)
        }

        // Adds format=webp with & when the URL already has a query and with ? otherwise; a null
        // URL stays null.
        val webpAdjustedImageUrl = imageUrl?.let { url ->
            val separator = if (url.contains("?")) "&format=webp" else "?format=webp"
            "$url$separator"
        } ?: imageUrl

        val safeImageUrl = if (!webpAdjustedImageUrl.isNullOrEmpty() && !webpAdjustedImageUrl.isBlank()) {
            webpAdjustedImageUrl
        } else {
            " "
        }

        // The readable slug is always checked first, and the hash-keyed slug is tried only when
        // the readable one holds different content.
        defaultScope.launch {
            val url = "$ONE_LINK_URL$linkWithPostfix"
            val htmlGraph = doesUrlExist(url)
            // A new link is requested under the readable slug when the fetch gives no og: data or
            // the page reports App Store as its site name.
            if (htmlGraph == null || checkIfLinkOnMarketAppStore(htmlGraph)) {
                runLinkGenerator(customShortlink, safeDescription, safeImageUrl, deepLink, linkWithPostfix)
            } else if (isHtmlSame(htmlGraph, customShortlink, safeDescription, safeImageUrl)) {
                doShareLink?.invoke(url)
            } else {
                // The readable slug holds different content, so a slug keyed on the raw texts is
                // tried instead.
                md5way(title, description, safeImageUrl, deepLink, customShortlink, safeDescription)
            }
        }
    }

    // Reuses a short link keyed by the content hash, otherwise generates it
    private suspend fun md5way(
        title: String?,
        description: String?,
        imageUrl: String?,
        deepLink: String?,
        shortTitle: String?,
        shortDescription: String?,
    ) {
        // Concatenates the raw title and description with the image URL and deep link, so the same
        // inputs give the same slug across calls; null parts enter the string as "null".
        val hash = encrypt(title + description + imageUrl + deepLink, "MD5")
        val url = "$ONE_LINK_URL$hash"
        val htmlGraph = doesUrlExist(url)
        // Unlike the readable slug, an existing hash page is reused without comparing its tags;
        // only an App Store page or a missing page leads to generation.
        if (htmlGraph != null && !checkIfLinkOnMarketAppStore(htmlGraph)) {
            doShareLink?.invoke(url)
        } else {
            runLinkGenerator(shortTitle, shortDescription, imageUrl, deepLink, hash)
        }
    }

    /**
     * Runs on Dispatchers.IO because the connection blocks. A non-200 response, a page without og:
     * tags, or any exception returns null, and the callers treat null as a missing link.
     */
    private suspend fun doesUrlExist(url: String): OpenGraphData? {
        return withContext(Dispatchers.IO) {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        parseHtmlForOpenGraph(connection.inputStream.bufferedReader().use { it.readText() })
                    } else {
                        null
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (_: Exception) {
                null
            }
        }
    }

    /**
     * Only meta tags whose property starts with og: are read. A repeated property keeps its last
     * value, and null is returned only when none of the seven known properties appear.
     */
    private fun parseHtmlForOpenGraph(html: String): OpenGraphData? {
        val document = Jsoup.parse(html)
        val metaTags = document.select("meta[property^=og:]")
        var title: String? = null
        var description: String? = null
        var imageUrl: String? = null
        var url: String? = null
        var siteName: String? = null
        var type: String? = null
        var video: String? = null
        for (tag in metaTags) {
            val property = tag.attr("property")
            val content = tag.attr("content")
            when (property) {
                "og:title" -> title = content
                "og:description" -> description = content
                "og:image" -> imageUrl = content
                "og:url" -> url = content
                "og:site_name" -> siteName = content
                "og:type" -> type = content
                "og:video" -> video = content
            }
        }
        return if (title != null || description != null || imageUrl != null || url != null ||
            siteName != null || type != null || video != null
        ) {
            OpenGraphData(title, description, imageUrl, url, siteName, type, video)
        } else {
            null
        }
    }

    fun checkIfLinkOnMarketAppStore(htmlGraph: OpenGraphData): Boolean {
        // A page counts as a store page only when its og:site_name is exactly App Store.
        return htmlGraph.siteName == "App Store"
    }

    /**
     * Both sides are trimmed and a null becomes empty, so a page with no og:description matches
     * the single-space description sent when the description was blank.
     */
    fun isHtmlSame(htmlGraph: OpenGraphData, title: String?, description: String?, imageUrl: String?): Boolean {
        val graphTitle = htmlGraph.title?.trim() ?: ""
        val graphDescription = htmlGraph.description?.trim() ?: ""
        val graphImageUrl = htmlGraph.imageUrl?.trim() ?: ""
        val newTitle = title?.trim() ?: ""
        val newDescription = description?.trim() ?: ""
        val newImageUrl = imageUrl?.trim() ?: ""
        return graphTitle == newTitle && graphDescription == newDescription && graphImageUrl == newImageUrl
    }

    fun removeAllExceptEnglishAndDigits(text: String): String {
        // NFD splits an accented letter into its base letter and a combining mark, such as é into
        // e plus an acute accent, so removing the marks keeps the base letters.
        val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
        // Drops the combining marks left over after decomposition
        val withoutMarks = Regex("\\p{M}").replace(normalized, "")
        // Any other character, spaces included, becomes an underscore before lowercasing; for
        // example, "Café Noir!" becomes "cafe_noir_".
        return Regex("[^a-zA-Z0-9_-]").replace(withoutMarks, "_").lowercase(Locale.ROOT)
    }

    fun runLinkGenerator(title: String?, description: String?, imageUrl: String?, deepLink: String?, customShortlink: String?) {
        // The account id is set as the customer user id only when the analytics engine is missing
        // or reports no AppsFlyer customer id.
        if (AnalyticsEngineProvider.analyticsEngine?.appsFlyerCustomerId == null) {
            AppsFlyerLib.getInstance().setCustomerUserId(AppConfigProvider.config.authData.accountId)
        }

        // The OneLink template id is applied again before each invite link is built.
        AppsFlyerLib.getInstance().setAppInviteOneLink(APPS_FLYER_LINK)

        val linkGenerator = ShareInviteHelper.generateInviteUrl(applicationTordanor)

        // These title, description and image values are the same ones isHtmlSame later compares
        // with a fetched page's og: tags.
        linkGenerator.addParameter("af_og_title", title)
        linkGenerator.addParameter("af_og_description", description)
        linkGenerator.addParameter("af_og_image", imageUrl)
        linkGenerator.addParameter("deep_link_value", deepLink)
        linkGenerator.addParameter("af_force_deeplink", "true")
        linkGenerator.addParameter("af_dp", "sample-app.onelink.example://")

        // No af_custom_shortlink parameter is sent for a null or empty slug; md5way passes the
        // hash here, so a later call can find the page at ONE_LINK_URL plus the hash.
        if (customShortlink != null && customShortlink.isNotEmpty()) {
            linkGenerator.addParameter("af_custom_shortlink", customShortlink)
        }

        // A synchronous exception is only printed; otherwise links and errors arrive through
        // linkListener.
        try {
            linkGenerator.generateLink(applicationTordanor, linkListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Of these fields, only title, description, imageUrl and siteName are read by the reuse and
     * generate decisions.
     */
    data class OpenGraphData(
        val title: String?,
        val description: String?,
        val imageUrl: String?,
        val url: String?,
        val siteName: String?,
        val type: String?,
        val video: String?,
    )

    companion object {
        private const val APPS_FLYER_LINK = "ONELINK_ID"
        private const val ONE_LINK_URL = "https://sample-app.onelink.example/ONELINK_ID/"
    }
}

/**
 * The path of a share link for the object, as appsFlyerShareMediaEntity builds it for a content
 * item: the deep-link content type of its statistics type and its id.
 */
fun buildDeeplinkUriEndOfLink(mediaObject: TordanorMediaObject): String {
    // TV and RADIO both map to Channel, so links for them carry the same content type tag.
    val contentType = when (mediaObject.mediaStatisticsType) {
        MediaStatisticsType.TV, MediaStatisticsType.RADIO -> DeepContentType.Channel
        MediaStatisticsType.VOD -> DeepContentType.Movie
        MediaStatisticsType.TvSHOW -> DeepContentType.TvShow
        MediaStatisticsType.CATCHUP -> DeepContentType.CatchUp
        MediaStatisticsType.LIVE_EVENT -> DeepContentType.Event
    }
    // Uses mediaAnalyticId as the content id and, unlike the content-item path, never adds an
    // action segment.
    return "/dl/content_type/${contentType.linkTag}/content_id/${mediaObject.mediaAnalyticId}"
}
