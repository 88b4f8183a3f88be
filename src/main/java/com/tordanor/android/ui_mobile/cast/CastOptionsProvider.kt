/*
 * Configures Cast for the app through OptionsProvider. The framework calls the nested picker with
 * a hint whenever it needs artwork for the loaded media.
 */
package com.tordanor.android.ui_mobile.cast

import android.content.Context
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.common.images.WebImage

/** The cast framework's options, named in the manifest: the default media receiver, with posters picked by ImagePickerImpl. */
class CastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions = CastOptions.Builder()
        .setReceiverApplicationId(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
        .setCastMediaOptions(CastMediaOptions.Builder().setImagePicker(ImagePickerImpl()).build())
        .build()

    /**
     * Null adds no session providers besides the Cast one.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null

    // picks the first image for type 0 hints, otherwise the second one when available
    class ImagePickerImpl() : ImagePicker() {
        override fun onPickImage(mediaMetadata: MediaMetadata?, hints: ImageHints): WebImage? {
            val type = hints.type
            if (mediaMetadata != null && mediaMetadata.hasImages()) {
                val images = mediaMetadata.images
                // A lone image serves every hint type. With two or more images, only indexes 0 and
                // 1 are ever chosen, so three images and hint type 3 give images[1].
                return if (images.size == 1) {
                    return images[0]
                } else {
                    if (type == 0) {
                        images[0]
                    } else {
                        images[1]
                    }
                }
            }

            // Null metadata, or metadata without images, gives no image.
            return null
        }
    }
}
