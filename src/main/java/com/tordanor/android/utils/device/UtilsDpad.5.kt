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
	// The padding comes before fillMaxWidth, so 0.4989 applies to the width left after the start
	// padding.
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
		// The label and its spacer are shown together or not at all.
		if (item.isNeedProductLabel()) {
			StbPartnersProductPaymentState(
				Modifier.padding(top = dimens.value12dp),
				item,
			)
			Spacer(modifier = Modifier.height(dimens.value16dp))
		}
		StbTextMegaLargeBold(
			text = item.name ?: "",
			color = getAppColors().textAndIcons.primary,
			maxLines = 5,
			overflow = TextOverflow.Ellipsis,
		)
		Spacer(modifier = Modifier.height(dimens.value16dp))
		// The fixed 190dp height keeps the layout the same for short and long descriptions.
		Box(
			contentAlignment = Alignment.TopStart,
			modifier = Modifier
				.fillMaxWidth(1F)
				.height(dimens.value190dp),
		) {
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

@Composable
fun StbAppLangScreen(onActionFunc: KFunction<*>) {
	val listState = rememberLazyListState()
	// Language codes are sorted by code, e.g. "de" before "en". The list is remembered once, so
	// later config changes are not picked up while this screen stays composed.
	val localList = remember { mutableStateOf(AppConfigProvider.config.appLangsList.map { it.language }.sorted()) }
	val currentLanguageLocale = AppConfigProvider.config.selectedLanguageLocale.language

	// onActionFunc is invoked as a zero-argument function on remote input, so it must be one. The
	// handler is remembered per onActionFunc, so a new function gets a new handler.
	Column(
		modifier = Modifier
			.fillMaxSize(1F)
			.remoteInputHandler(remember(onActionFunc) { { (onActionFunc as () -> Unit).invoke() } })
			.provideDefaultBg(),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		Spacer(modifier = Modifier.size(getAppDimens().value172dp))
		StbTextTitle0_1Bold(
			text = LocalAppLocalizator.current.translateStringRes(R.string.interface_language),
			color = getAppColors().textAndIcons.primary,
		)
		Spacer(modifier = Modifier.size(getAppDimens().value68dp))

		// indexOf gives -1 when the selected language is not in the list, so no row starts as the
		// current choice.
		val currentChoiceIndex = remember {
			mutableIntStateOf(localList.value.indexOf(currentLanguageLocale))
		}

		val focusRequester = remember { FocusRequester() }

		// The Unit key runs the scroll-and-focus effect only once, when the screen first enters
		// composition.
		LaunchedEffect(
			key1 = Unit,
			effect = createScrollToItemEffect(
				languagesListState = listState,
				languageRequester = focusRequester,
				languagesList = localList,
				activeListIndex = currentChoiceIndex,
			),
		)

		// The scrollbar is added only from 6 entries up. The list keeps a fixed 270dp height
		// either way.
		LazyColumn(
			modifier = Modifier
				.wrapContentWidth()
				.padding(top = getAppDimens().value10dp)
				.then(
					if (localList.value.size >= 6) Modifier.settingLanguagesScrollbar(listState) else Modifier,
				)
				.height(270.dp),
			verticalArrangement = Arrangement.spacedBy(getAppDimens().value4dp),
			contentPadding = PaddingValues(getAppDimens().value6dp),
			state = listState,
			content = createLanguagesList(localList, focusRequester, onActionFunc, currentChoiceIndex),
		)
	}
}
