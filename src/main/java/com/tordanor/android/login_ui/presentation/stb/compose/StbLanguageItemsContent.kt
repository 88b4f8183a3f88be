/*
 * Builds the item bodies for two lazy lists as function objects that drive the Composer directly.
 * Each invoke merges the caller's change flags with its own checks on scope and index and skips
 * the group when nothing needs redrawing. Otherwise it opens a replace group and a movable group
 * keyed by the item, builds or reuses remembered click handlers, draws one row and closes both
 * groups.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.localization.getLangDisplayName
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.stb.StbLoginLanguageItem
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTvShowEpisodeCardWithTextPlayer

import java.util.Locale

import kotlin.reflect.KFunction1

internal class StbLanguageItemsContent(
   private val items: List<String>,
   private val firstItemRequester: FocusRequester,
   private val stbLanguageController: StbLanguageController,
   private val onActionFunc: KFunction1<LoginAction, Unit>,
   private val state: LoginDomainState,
   private val appLangListDelegate: MutableState<List<String>>,
   private val selectedLangDelegate: MutableIntState,

   ) : (LazyItemScope, Int, Composer, Int) -> Unit {

   override fun invoke(
      scope: LazyItemScope,
      index: Int,
      composer: Composer,
      changed: Int
   ) {
      // Compose change flags: bits 1-3 for the scope, bits 4-6 for the index
      var dirty = changed
      // With no scope bits in changed, the composer is asked: 4 means changed and 2 means
      // unchanged, so changed = 0 with the same scope gives dirty = 2.
      if (changed and 6 == 0) {
         dirty = dirty or if (composer.changed(scope)) 4 else 2
      }
      if (changed and 0x30 == 0) {
         dirty = dirty or if (composer.changed(index)) 32 else 16
      }
      // Masking with 0x93 keeps bits 1, 2, 16 and 128. The body is skipped only when these equal
      // 146, so an unchanged scope and index alone (2 + 16 = 18) still run it.
      if (!composer.shouldExecute(dirty and 1, dirty and 0x93 != 146)) {
         composer.skipToGroupEnd()
         return
      }

      composer.startReplaceGroup(674584561)
      // The group is keyed by items[index], so remembered values follow that entry if the order
      // changes, while the text comes from appLangListDelegate.
      composer.startMovableGroup(1961423442, items[index])
      val locale = Locale(appLangListDelegate.value[index])
      // Only the first character is title-cased, using the row's own locale: a leading 'e' becomes
      // 'E', and an uppercase start is kept.
      val displayItem = locale.getLangDisplayName()
         .replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() }

      // takeIf yields null on every row except the selected one, so only that row gets
      // firstItemRequester.
      val requester = firstItemRequester.takeIf { selectedLangDelegate.intValue == index }
      val isSelectedItem = selectedLangDelegate.intValue == index
      val isLastItem = index == appLangListDelegate.value.lastIndex
      val isFirstItem = index == 0

      // Bit 32 marks a changed index. With dirty holding 16, 16 xor 48 = 32 is not above 32, and
      // 16 masked with 0x30 is not 32, so the result is false.
      val indexChanged = (dirty and 0x70 xor 0x30 > 32 && composer.changed(index)) || dirty and 0x30 == 32
      // Because `or` does not short-circuit, every changed() check runs on each pass. The handler
      // is rebuilt only when one of them reports a change.
      val invalid = composer.changed(stbLanguageController) or indexChanged or
         composer.changed(onActionFunc) or composer.changedInstance(state)
      var onClick = composer.rememberedValue()
      if (invalid || onClick === Composer.Empty) {
         onClick = StbLanguageItemOnClick(
            index = index,
            stbLanguageController = stbLanguageController,
            onActionFunc = onActionFunc,
            state = state,
            selectedLang = selectedLangDelegate,
            appLangList = appLangListDelegate
         )
         composer.updateRememberedValue(onClick)
      }
      @Suppress("UNCHECKED_CAST")
      StbLoginLanguageItem(
         onClick = onClick as () -> Unit,
         textContent = displayItem,
         isSelectedItem = isSelectedItem,
         modifierIfSelected = requester,
         isLastItem = isLastItem,
         isFirstItem = isFirstItem,
         composer,
         0
      )
      composer.endMovableGroup()
      composer.endReplaceGroup()
   }
}

/**
 * Draws one episode card per index and uses defaultEpisode when the item is null.
 */
internal class MobileTvShowsEpisodesItemsContent(
   private val items: List<TvShowEpisode?>,
   private val onItemIndex: (Int) -> Unit,
   private val defaultEpisode: TvShowEpisode,
   private val selectedEpisodeId: Int?,
   private val modifier: Modifier,
   private val onEpisodeClick: KFunction1<TvShowEpisode, Unit>,
   private val onEpisodeLongClick: (TvShowEpisode) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

   override fun invoke(
      scope: LazyItemScope,
      index: Int,
      composer: Composer,
      changed: Int
   ) {
      // Compose change flags: bits 1-3 for the scope, bits 4-6 for the index
      var dirty = changed
      if (changed and 6 == 0) {
         dirty = dirty or if (composer.changed(scope)) 4 else 2
      }
      if (changed and 0x30 == 0) {
         dirty = dirty or if (composer.changed(index)) 32 else 16
      }
      if (!composer.shouldExecute(dirty and 1, dirty and 0x93 != 146)) {
         composer.skipToGroupEnd()
         return
      }

      val item = items[index]
      composer.startReplaceGroup(-754659800)
      // This runs on every pass through the body, before the card is drawn.
      onItemIndex(index)
      val episode = item ?: defaultEpisode
      composer.startMovableGroup(-439983288, episode.id)

      // The handlers are created only when the slot is empty, so later passes of this group keep
      // the first lambdas and the episode they captured.
      var onClick = composer.rememberedValue()
      if (onClick === Composer.Empty) {
         onClick = { onEpisodeClick(episode) }
         composer.updateRememberedValue(onClick)
      }
      var onLongClick = composer.rememberedValue()
      if (onLongClick === Composer.Empty) {
         onLongClick = { onEpisodeLongClick(episode) }
         composer.updateRememberedValue(onLongClick)
      }
      @Suppress("UNCHECKED_CAST")
      MobileTvShowEpisodeCardWithTextPlayer(
         episode,
         selectedEpisodeId != null && episode.id == selectedEpisodeId,
         modifier,
         onClick as () -> Unit,
         onLongClick as () -> Unit,
         composer,
         27648
      )
      composer.endMovableGroup()
      composer.endReplaceGroup()
   }
}
