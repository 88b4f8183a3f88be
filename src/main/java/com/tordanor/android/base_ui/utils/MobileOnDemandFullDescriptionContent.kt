/*
 * Renders a top-start aligned column of on-demand item details: an optional label, title and info
 * line, then description, directors and stars sections, each shown only when its string is
 * non-empty. Every text element uses a larger style on tablets and a smaller one otherwise, driven
 * by a single isTablet() check. Section headings come from the app localizer, while colors and
 * spacing come from getAppColors() and getAppDimens(). A final 24dp spacer always closes the
 * column.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size18
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveS14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B22Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B24Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS16
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet

/**
 * Each string is treated as absent only when empty, so a whitespace-only value still renders its
 * section; with all six strings empty only the trailing spacer remains. The modifier is applied to
 * the outer column alone.
 */
@Composable
fun MobileOnDemandFullDescriptionContent(
  modifier: Modifier,
  title: String,
  info: String,
  description: String,
  directors: String,
  stars: String,
  label: String,
) {
  // Read once per composition so every branch below agrees on the same size class.
  val tablet = isTablet()

  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // The label's 4dp gap sits inside this block, so without a label the title starts at the very
    // top of the column.
    if (label.isNotEmpty()) {
      if (tablet) {
        TextLabel1B18Bold(text = label, color = getAppColors().textAndIcons.primary)
      } else {
        TextLabel1B16Bold(text = label, color = getAppColors().textAndIcons.primary)
      }
      Spacer(modifier = Modifier.Companion.height(getAppDimens().value4dp))
    }
    if (title.isNotEmpty()) {
      if (tablet) {
        TextTitle1B24Bold(text = title, color = getAppColors().textAndIcons.primary)
      } else {
        TextTitle1B22Bold(text = title, color = getAppColors().textAndIcons.primary)
      }
    }

    // The 16dp gap comes before the info text, so it separates info from whatever was drawn above
    // it, whether a title, a label or nothing. The emptiness check uses the raw string, and trim()
    // only changes the text that is shown.
    if (info.isNotEmpty()) {
      Spacer(modifier = Modifier.Companion.height(getAppDimens().value16dp))
      if (tablet) {
        TextReserveS14(text = info.trim(), color = getAppColors().textAndIcons.secondary)
      } else {
        TextReserveR1B12Regular(text = info.trim(), color = getAppColors().textAndIcons.secondary)
      }
    }
    // The description, directors and stars sections share one pattern: a 24dp gap, a localized
    // heading in the secondary color, a 4dp gap, then body text in the primary color at normal
    // weight. Tablets get 18-size heading and body, phones get 16.
    if (description.isNotEmpty()) {
      Spacer(modifier = Modifier.Companion.height(getAppDimens().value24dp))
      if (tablet) {
        TextTitle1B18Bold(
          text = LocalAppLocalizator.current.translateStringRes(R.string.description),
          color = getAppColors().textAndIcons.secondary,
        )
        Spacer(modifier = Modifier.Companion.height(getAppDimens().value4dp))
        TextBodyB1Size18(text = description, color = getAppColors().textAndIcons.primary, fontWeight = FontWeight.Companion.Normal)
      } else {
        TextTitleS16(text = LocalAppLocalizator.current.translateStringRes(R.string.description), color = getAppColors().textAndIcons.secondary)
        Spacer(modifier = Modifier.Companion.height(getAppDimens().value4dp))
        TextBodyB1Size16(text = description, color = getAppColors().textAndIcons.primary, fontWeight = FontWeight.Companion.Normal)
      }
    }
    // Same layout as the description section, with the R.string.directors heading.
    if (directors.isNotEmpty()) {
      Spacer(modifier = Modifier.Companion.height(getAppDimens().value24dp))
      if (tablet) {
        TextTitle1B18Bold(
          text = LocalAppLocalizator.current.translateStringRes(R.string.directors),
          color = getAppColors().textAndIcons.secondary,
        )
        Spacer(modifier = Modifier.Companion.height(getAppDimens().value4dp))
        TextBodyB1Size18(text = directors, color = getAppColors().textAndIcons.primary, fontWeight = FontWeight.Companion.Normal)
      } else {
        TextTitleS16(text = LocalAppLocalizator.current.translateStringRes(R.string.directors), color = getAppColors().textAndIcons.secondary)
        Spacer(modifier = Modifier.Companion.height(getAppDimens().value4dp))
        TextBodyB1Size16(text = directors, color = getAppColors().textAndIcons.primary, fontWeight = FontWeight.Companion.Normal)
      }
    }
    // Same layout as the description section, with the R.string.stars heading.
    if (stars.isNotEmpty()) {
      Spacer(modifier = Modifier.Companion.height(getAppDimens().value24dp))
      if (tablet) {
        TextTitle1B18Bold(
          text = LocalAppLocalizator.current.translateStringRes(R.string.stars),
          color = getAppColors().textAndIcons.secondary,
        )
        Spacer(modifier = Modifier.Companion.height(getAppDimens().value4dp))
        TextBodyB1Size18(text = stars, color = getAppColors().textAndIcons.primary, fontWeight = FontWeight.Companion.Normal)
      } else {
        TextTitleS16(text = LocalAppLocalizator.current.translateStringRes(R.string.stars), color = getAppColors().textAndIcons.secondary)
        Spacer(modifier = Modifier.Companion.height(getAppDimens().value4dp))
        TextBodyB1Size16(text = stars, color = getAppColors().textAndIcons.primary, fontWeight = FontWeight.Companion.Normal)
      }
    }

    // Added unconditionally, so there is bottom padding even when no section is shown.
    Spacer(modifier = Modifier.Companion.height(getAppDimens().value24dp))
  }
}
