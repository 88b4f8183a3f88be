package com.moengage.richnotification.internal.models

import android.content.Context
import android.text.TextUtils
import androidx.emoji2.text.EmojiProcessor
import androidx.emoji2.text.TypefaceEmojiRasterizer
import com.moengage.core.internal.model.SdkInstance
import kotlinx.datetime.internal.format.parser.NumberConsumptionError

/**
 * Holds a single string whose role depends on [classId]: 0 a background color, 3 a campaign id,
 * 4 a dismiss text, 5 an expected token, 6 a discriminator.
 */
open class Style : EmojiProcessor.EmojiProcessCallback<Any>, NumberConsumptionError {
    val classId: Int
    val backgroundColor: String?

    /** [unused] only tells this constructor apart; the value is taken without a null check. */
    constructor(backgroundColor: String?, classId: Int, unused: Boolean) {
        this.classId = classId
        this.backgroundColor = backgroundColor
    }

    constructor(backgroundColor: String, classId: Int) {
        this.classId = classId
        this.backgroundColor = backgroundColor
    }

    constructor(context: Context, sdkInstance: SdkInstance, campaignId: String) {
        this.classId = 3
        this.backgroundColor = campaignId
    }

    override fun errorMessage(): String {
        // With a null value this reads "expected 'null'".
        return "expected '$backgroundColor'"
    }

    /**
     * Returns itself, so the caller of the emoji processing gets this Style back as the result.
     */
    override fun getResult(): Any {
        return this
    }

    override fun handleEmoji(
        sequence: CharSequence,
        start: Int,
        end: Int,
        rasterizer: TypefaceEmojiRasterizer
    ): Boolean {
        // TextUtils.equals compares content and tolerates null, so a null backgroundColor never
        // matches and processing carries on.
        if (TextUtils.equals(sequence.subSequence(start, end), backgroundColor)) {
            // Marks the matched emoji in the rasterizer's cached flags and stops processing.
            rasterizer.mCache = rasterizer.mCache and 3 or 4
            return false
        }
        return true
    }

    override fun toString(): String {
        return when (classId) {
            0 -> "Style(backgroundColor='$backgroundColor')"
            4 -> "DismissCta(text='$backgroundColor')"
            else -> super.toString()
        }
    }
}
