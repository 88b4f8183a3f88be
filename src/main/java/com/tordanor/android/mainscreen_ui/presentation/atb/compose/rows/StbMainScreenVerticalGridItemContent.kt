/*
 * Renders one cell of a vertical grid row. A partner product becomes an extended partner card, a
 * see-all entry becomes a grid card inside a fixed-size box, and any other item only opens and
 * closes an empty group. The card size is computed once per call from the wrapper's style, content
 * type and index, and both card paths use it. Each branch opens its own replace group whose key
 * depends on classId, and each card's click action is remembered in the composition, so it is
 * built once and reused on recomposition.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.size_6HolHcs
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductSeeAll
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbDefaultGridCard
import com.tordanor.android.base_ui.partners.stb.StbPartnersExtendedCard_ORV8mZg
import com.tordanor.android.utils.device.UtilsNetworkAction

import kotlin.jvm.internal.Ref

class StbMainScreenVerticalGridItemContent(
  private val wrapper: RowWrapper,
  private val index: Int,
  private val idRef: Ref.LongRef,
  private val classId: Int,
) : Function8<BaseNameEntity, () -> Unit, Int, () -> Unit, () -> Unit, MutableInteractionSource, Composer, Int, Unit> {

  /**
   * The Int after the composer carries the caller's change flags, three bits per parameter
   * starting at bit 1. The branches below move those slots to the positions each called card
   * expects.
   */
  override fun invoke(item: BaseNameEntity, update: () -> Unit, positionInRow: Int, onItemFocused: () -> Unit, onItemClick: () -> Unit, source: MutableInteractionSource, composer: Composer, int: Int) {
    val cardSize = getStbCardSizeByOrientationAndSize(wrapper.type.style.posterOrientation, `ViewBuilder$$ExternalSyntheticOutline0`.m(wrapper), wrapper.type.contentType, index, false)
    val impl = composer as ComposerImpl
    when (item is PartnerProductItem) {
      true -> {
        // classId picks between two group keys, so the two variants of this content keep separate
        // groups. The end(false) below closes this group.
        impl.startReplaceGroup(if (classId == 0) 1033935190 else -1733005201)
        var partnerCardAction = impl.rememberedValue()
        // rememberedValue returns Composer.Empty only on the first composition at this position,
        // so the action is built and stored once and later recompositions get the same instance.
        if (partnerCardAction === Composer.Empty) {
          partnerCardAction = UtilsNetworkAction(if (classId == 0) 1 else 6)
          impl.updateRememberedValue(partnerCardAction)
        }
        // In the flags, caller bits 1–3 (item) shift left by 3 into slot 2, where this card takes
        // the item, and caller bits 16–18 (source) shift right by 3 into slot 5. 0x30006 gives
        // slots 1 and 6 (Modifier and the remembered action) a fixed value, and the trailing 64
        // sets bit 6 so the null seventh argument takes its default.
        StbPartnersExtendedCard_ORV8mZg(
          Modifier,
          item as PartnerProductItem,
          idRef.element,
          cardSize,
          source,
          partnerCardAction as () -> Unit,
          null,
          impl,
          ((int shl 3) and 0x70) or 0x30006 or ((int shr 3) and 0xe000),
          64,
        )
        impl.end(false)
      }
      false -> {
        // Items that are neither partner products nor see-all entries reach the else branch, which
        // still opens and closes a group so the group structure has a matching shape for every
        // item.
        if (item is PartnerProductSeeAll) {
          impl.startReplaceGroup(if (classId == 0) 1034437390 else -1732503001)
          // Box of the card size, aligned to the top start, emitted as a layout node
          val boxModifier = size_6HolHcs(cardSize, Modifier)
          val measurePolicy: MeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
          val compositeKeyHash = impl.compositeKeyHashCode.hashCode()
          val localMap = impl.currentCompositionLocalScope()
          val materializedModifier = materializeModifier(impl, boxModifier)
          val constructor = ComposeUiNode.Constructor
          // A layout node is created only while inserting; on recomposition the existing node is
          // reused. The Updater calls then apply the measure policy, composition locals, key hash
          // and modifier to it.
          impl.startReusableNode()
          if (impl.inserting) {
            impl.createNode(constructor)
          } else {
            impl.useNode()
          }
          Updater.set_impl(impl, measurePolicy, ComposeUiNode.SetMeasurePolicy)
          Updater.set_impl(impl, localMap, ComposeUiNode.SetResolvedCompositionLocals)
          Updater.init_impl(impl, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
          Updater.reconcile_impl(impl, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
          Updater.set_impl(impl, materializedModifier, ComposeUiNode.SetModifier)
          val cardModifier = size_6HolHcs(cardSize, Modifier)
          // The see-all card body is a remembered composable lambda keyed by classId. It gets the
          // same card size as the box, so card and box match.
          val cardContent = rememberComposableLambda(
            if (classId == 0) -694057999 else -1824562566,
            StbMainScreenVerticalGridSeeAllCardContent(cardSize, if (classId == 0) 0 else 1),
            impl,
          )
          var seeAllAction = impl.rememberedValue()
          if (seeAllAction === Composer.Empty) {
            seeAllAction = UtilsNetworkAction(if (classId == 0) 2 else 7)
            impl.updateRememberedValue(seeAllAction)
          }
          // In the flags, caller bits 16–18 (source) shift right by 12 into slot 2, where this
          // card takes source, and 0xd80 gives slots 3 and 4 (content and action) a fixed value.
          // The trailing 240 sets bits 4–7 so the four null arguments take their defaults.
          StbDefaultGridCard(
            cardModifier,
            source,
            cardContent,
            seeAllAction as () -> Unit,
            null,
            null,
            null,
            null,
            impl,
            ((int shr 12) and 0x70) or 0xd80,
            240,
          )
          // end(true) closes the node opened by startReusableNode and has to come before
          // end(false), which closes the replace group; in the other order the group stack would
          // be unbalanced.
          impl.end(true)
          impl.end(false)
        } else {
          impl.startReplaceGroup(if (classId == 0) 1016118560 else -1761049351)
          impl.end(false)
        }
      }
    }
  }
}
