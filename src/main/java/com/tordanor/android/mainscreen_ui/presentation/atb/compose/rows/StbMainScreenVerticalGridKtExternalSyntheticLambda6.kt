/*
 * Draws one item of a bundle row, choosing the composable from the runtime type of the entity
 * passed in: a BundleItem becomes a bundle card, a BundleSeeAllItem becomes a see-all card, and
 * anything else draws nothing. Each path opens a replace group with its own key and closes it with
 * end(false), so the composer tracks the three cases as separate groups. classId only switches
 * between two sets of group keys; the drawn content is the same in both branches.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.tracing.Trace

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleSeeAllItem
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardHorizontal_eVKgIn8

import javax.jmdns.impl.`JmDNSImpl$Operation$EnumUnboxingLocalUtility`

import kotlin.jvm.internal.Ref

class StbMainScreenVerticalGridKtExternalSyntheticLambda6(
    @JvmField val longRef: Ref.LongRef,
    @JvmField val classId: Int
) : Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
        p7: Any?,
        p8: Any?
    ): Any? {
        // These positional casts throw if the caller passes values of other types; p8 alone may be
        // null.
        val entity = p1 as BaseNameEntity
        val onClick = p2 as Function0<*>
        val intValue: Int = p3 as Int
        val composer = p7 as Composer
        val integer = p8 as Int?
        when (this.classId) {
            0 -> {
                // The mask returned by m from the nullable integer, entity and onClick is what the
                // bit arithmetic below reshapes.
                val changedFlags = `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(
                    integer, entity, "item", onClick, "\$unused\$var\$"
                )
                val tmp = longRef
                if (entity is BundleItem) {
                    val impl = composer as ComposerImpl
                    // Must stay paired with the end(false) below; an unbalanced start and end
                    // breaks the composer's group structure.
                    impl.startReplaceGroup(-1316081716)
                    // The last argument moves bits 1 to 3 of changedFlags up to bits 4 to 6 and
                    // keeps bits 7 to 9 in place; for example changedFlags 0x8E gives (0x470 and
                    // 0x70) or (0x8E and 0x380) = 0x70 or 0x80 = 0xF0.
                    Trace.StbBundleCard_Y_qrr4g(
                        null,
                        entity,
                        intValue,
                        tmp.element,
                        impl,
                        (changedFlags shl 3 and 0x70) or (changedFlags and 0x380)
                    )
                    impl.end(false)
                } else if (entity is BundleSeeAllItem) {
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(-1315804204)
                    // The see-all card receives only the long from longRef, read now, not the
                    // entity or onClick.
                    StbSeeAllCardHorizontal_eVKgIn8(null, tmp.element, impl, 0)
                    impl.end(false)
                } else {
                    val impl = composer as ComposerImpl
                    // Other entity types still open and close an empty group, so they occupy a
                    // distinct group rather than none.
                    impl.startReplaceGroup(-1345852380)
                    impl.end(false)
                }
                return Unit
            }
            else -> {
                // Mirrors branch 0 with different group keys.
                val changedFlags = `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(
                    integer, entity, "item", onClick, "\$unused\$var\$"
                )
                val tmp = longRef
                if (entity is BundleItem) {
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(-1544839587)
                    Trace.StbBundleCard_Y_qrr4g(
                        null,
                        entity,
                        intValue,
                        tmp.element,
                        impl,
                        (changedFlags shl 3 and 0x70) or (changedFlags and 0x380)
                    )
                    impl.end(false)
                } else if (entity is BundleSeeAllItem) {
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(-1544562075)
                    StbSeeAllCardHorizontal_eVKgIn8(null, tmp.element, impl, 0)
                    impl.end(false)
                } else {
                    val impl = composer as ComposerImpl
                    impl.startReplaceGroup(-1585310955)
                    impl.end(false)
                }
                return Unit
            }
        }
    }
}
