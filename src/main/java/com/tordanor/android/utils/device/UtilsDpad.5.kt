/*
 * Shows one partner product's details inside the caller's box: an optional payment-state label,
 * then the product name, then a description area, all stacked top-down in a column anchored to the
 * box's start edge.
 */
package com.tordanor.android.utils.device

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.isNeedProductLabel
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.provideDefaultBg
import com.tordanor.android.base_ui.settingLanguagesScrollbar
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextMegaLargeBold
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import com.tordanor.media_ui.cast.StbTextTitle2Regular

import kotlin.reflect.KFunction

@Composable
fun BoxScope.StbActiveProductContent(
	item: PartnerProductItem,
) {
	val dimens = getAppDimens()
	// The start padding is applied before the width fraction, so the fraction applies to the width
	// left after padding. For example, a 1000 px box with 100 px padding gives a column about 449
	// px wide. The column is centred vertically on the start edge.
	Column(
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
		modifier = Modifier
			.padding(
				start = dimens.defaultPaddingLike168,
			)
			.align(Alignment.CenterStart)
			.fillMaxWidth(0.4989F),
	) {
		// The label and its spacer are shown only when this check is true. Otherwise the name is
		// the first child.
		if (item.isNeedProductLabel()) {
			StbPartnersProductPaymentState(
				Modifier.padding(top = dimens.value12dp),
				item,
			)
			Spacer(modifier = Modifier.height(dimens.value16dp))
		}
		// A null name is shown as an empty string. Long names are cut to five lines with an
		// ellipsis.
		StbTextMegaLargeBold(
			text = item.name ?: "",
			color = getAppColors().textAndIcons.primary,
			maxLines = 5,
			overflow = TextOverflow.Ellipsis,
		)
		Spacer(modifier = Modifier.height(dimens.value16dp))
		// The fixed height keeps the column the same size whatever the description's length.
		// Because the column is vertically centred, a longer description does not shift the name
		// or the label.
		Box(
			contentAlignment = Alignment.TopStart,
			modifier = Modifier
				.fillMaxWidth(1F)
				.height(dimens.value190dp),
		) {
			// A null description is shown as empty. Text is limited to five lines and ends in an
			// ellipsis.
			StbTextTitle2Regular(
				text = item.description ?: "",
				color = getAppColors().textAndIcons.primary,
				maxLines = 5,
				overflow = TextOverflow.Ellipsis,
				textAlign = TextAlign.Start,
			)
		}
	}
}
