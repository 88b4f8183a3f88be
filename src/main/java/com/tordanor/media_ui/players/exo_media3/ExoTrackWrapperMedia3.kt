/*
 * Adapts a Media3 Format into the app's Track model, deriving type, size, caption and sort key
 * once at construction. The track type comes from the sample MIME type. Video tracks sort by
 * height and get a height-based caption. Other tracks take the label or the language's display
 * name, with fallbacks to Undefined.
 */
package com.tordanor.media_ui.players.exo_media3

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.media_ui.players.exo_media3.ExoTrackWrapperKt.formVideoCaption
import java.util.Locale

class ExoTrackWrapperMedia3(
    val format: Format,
    val groupIndex: Int,
    val trackIndex: Int,
    override val isDisabled: Boolean,
    val supportType: Int,
) : Track {
    override var caption: String?
    override var language: String?
    var isUndefined: Boolean? = false
    override var frameRate: Float? = null
    override var bitrate: Int? = null
    override var isSelected: Boolean = false

    override val trackType: TrackType

    override val height: Int
    override val width: Int

    /**
     * Builds the key by string concatenation, so a null caption or customData contributes the text
     * "null".
     */
    override val uniqueIndex: String
        get() = caption + language + trackType + height + format.customData

    /**
     * Any non-zero support value counts as supported.
     */
    override val isSupported: Boolean
        get() = supportType != 0
    override val sortValue: Int

    init {
        val rawTrackName = format.label
        language = format.language
        height = format.height
        width = format.width
        val mimeType = format.sampleMimeType
        trackType = when (MimeTypes.getTrackType(mimeType)) {
            C.TRACK_TYPE_AUDIO -> TrackType.AUDIO
            C.TRACK_TYPE_VIDEO -> TrackType.VIDEO
            C.TRACK_TYPE_TEXT -> TrackType.TEXT
            else -> TrackType.UNSUPPORTED
        }

        if (trackType == TrackType.VIDEO) {
            sortValue = height
            caption = formVideoCaption(height)
            frameRate = format.frameRate
            bitrate = format.bitrate
        } else {
            sortValue = 0
            caption = rawTrackName
            if (caption == null) {
                val languageDictionary =
                    language?.let { Locale.forLanguageTag(it).displayLanguage }
                // With no label, the caption is the display language, e.g. "de" gives German in an
                // English locale, with a CC suffix when the MIME type mentions cea, eia or
                // caption.
                if (mimeType?.contains("cea", true) == true
                    || mimeType?.contains("eia", true) == true
                    || mimeType?.contains("caption", true) == true
                    || rawTrackName?.contains("cc", true) == true
                    || rawTrackName?.contains("caption", true) == true
                ) {
                    caption = "$languageDictionary CC"
                } else {
                    caption = languageDictionary
                }
            }
            // These two literal captions also reset language and set isUndefined.
            if (caption?.equals("1/15") == true
                || caption?.equals("1/8219") == true
            ) {
                caption = "Undefined"
                language = "Undefined"
                isUndefined = true
            }

            // Empty or null captions end as Undefined without touching language or isUndefined.
            if (caption == null || caption?.isEmpty() == true)
                caption = "Undefined"
        }
    }
}
