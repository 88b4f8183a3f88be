/*
 * Loads the bundled no_tv_logo drawable as a Bitmap through Glide, blocking the caller until it is
 * decoded.
 */
package com.tordanor.media_ui.service

import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.net11tvplayer.android.R

suspend fun loadBigIcon(context: TordanorMediaService, urlResId: String?): Bitmap? {
    return Glide.with(context).asBitmap().load(R.drawable.no_tv_logo).submit().get()
}
