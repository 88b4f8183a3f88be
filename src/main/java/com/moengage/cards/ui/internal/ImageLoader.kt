/*
 * Loads a card image for display from up to three sources in turn. AsyncImageLoader is a Runnable
 * that gets the ImageCache for the instance. It passes any memory hit, and then any file hit, to
 * the scaler callback. It then downloads the image, stores it in both cache levels and passes it
 * to the scaler again. The scaler may therefore be called up to three times for one image, each
 * time with a newer copy. ImageLoader holds a fixed pool of five threads named for the SDK
 * instance.
 */
package com.moengage.cards.ui.internal

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.moengage.cards.core.model.Widget
import com.moengage.core.internal.executor.getThreadFactoryForInstance
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.core.internal.utils.CoreUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class ImageLoader(private val sdkInstance: SdkInstance) {
    private val executorService: ExecutorService

    init {
        executorService =
            Executors.newFixedThreadPool(
                5,
                sdkInstance
                    .getThreadFactoryForInstance("CardUI-ImageLoad")
            ) as ExecutorService
    }

    /**
     * The scaler receives the view, bitmap, target dimension and widget, and run() does not switch
     * threads before calling it.
     */
    internal class AsyncImageLoader(
        private val loader: ImageLoader,
        private val context: Context,
        private val imageUrl: String,
        private val imageView: ImageView,
        private val viewDimension: ViewDimension,
        private val cardId: String,
        private val widget: Widget,
        private val scaler: (
            View,
            Bitmap?,
            ViewDimension,
            Widget
        ) -> Unit
    ) : Runnable {
        override fun run() {
            try {
                val imageCache =
                    CardUiInstanceProvider.getImageCacheForInstance(context, loader.sdkInstance)
                val bitmap: Bitmap? = imageCache.getBitmapFromMemoryCache(imageUrl)

                val scaler = scaler
                val imageView = imageView
                val widget = widget
                val viewDimension = viewDimension

                // Show the memory copy, then the file copy, then refresh from the network.
                if (bitmap != null) {
                    scaler.invoke(imageView, bitmap, viewDimension, widget)
                }
                val fileBitmap = imageCache.getImageFromFileCache(imageUrl, cardId)
                if (fileBitmap != null) {
                    scaler.invoke(imageView, fileBitmap, viewDimension, widget)
                }

                // A failed download returns without touching the caches, which leaves whatever
                // memory or file copy was already shown.
                val bitmapNet = CoreUtils.downloadImageBitmap(imageUrl) ?: return
                imageCache.cacheImage(bitmapNet, imageUrl, cardId)
                scaler.invoke(imageView, bitmapNet, viewDimension, widget)
            } catch (th: Throwable) {
                Logger.print(level = 1, throwable = th, message = { "CardUI AsyncImageLoader:ImageLoader: " })
            }
        }
    }
}
