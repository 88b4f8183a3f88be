/*
 * Renders one card of a main-screen vertical grid into a Compose composer, with the card type
 * chosen by classId. invoke casts its arguments to a Composer and an Int, derives a changed flag
 * and a low bit from that Int, and lets ComposerImpl.shouldExecute choose between drawing the card
 * and skipping to the end of the group. classId 3 and 7 draw StbMovieNightCard_USBMPiE, 4 and 6
 * draw StbLiveEventCard_YuIfr8w, and every other value draws StbVodVerticalSimpleCard_zc68POU. The
 * long handed to each card is read from the shared longRef when invoke runs, so later writes to
 * that ref change what the next call draws.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard_YuIfr8w
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard_zc68POU
import coil3.size.StbMovieNightCard_USBMPiE

import javax.jmdns.impl.`JmDNSImpl$Operation$EnumUnboxingLocalUtility`

import kotlin.jvm.internal.Ref

/**
 * Holds the inputs for one card; classId must match the runtime type of entity, because two of the
 * card kinds cast entity to a narrower type.
 */
class StbMainScreenVerticalGridKtExternalSyntheticLambda23(
    @JvmField val entity: BaseNameEntity,
    @JvmField val longRef: Ref.LongRef,
    @JvmField val rowWrapper: RowWrapper,
    @JvmField val classId: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * Always returns Unit; the work is the side effect on the composer.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // A p1 that is not a Composer, or a p2 that is null or not an Int, makes these casts throw
        // before anything is drawn.
        val composer = p1 as Composer
        val intValue = p2 as Int
        // Branches 0, 1, 2, 5, 8 and else have identical bodies, as do 3 and 7, and 4 and 6, so
        // changing one card's arguments means editing every matching branch.
        when (this.classId) {
            0 -> {
                // changed is false only when the two low bits of intValue are exactly 2; for
                // example intValue 2 gives changed false and forceFlag 0, intValue 3 gives changed
                // true and forceFlag 1, and intValue 0 gives changed true and forceFlag 0.
                val changed = (intValue and 3) != 2
                val forceFlag = intValue and 1
                // Throws if the composer is some other Composer implementation, since
                // shouldExecute and skipToGroupEnd are called on ComposerImpl.
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(forceFlag, changed)) {
                    // Modifier here is the empty companion modifier and the third argument is
                    // null; the long is read from longRef at this moment and passed with the
                    // result of m on rowWrapper.
                    StbVodVerticalSimpleCard_zc68POU(
                        entity,
                        Modifier,
                        null,
                        longRef.element,
                        `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(rowWrapper),
                        impl,
                        48,
                        4
                    )
                } else {
                    // When shouldExecute declines, the card's group is skipped so the composer
                    // stays aligned with what it emitted before.
                    impl.skipToGroupEnd()
                }
            }
            1 -> {
                val changed = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(forceFlag, changed)) {
                    StbVodVerticalSimpleCard_zc68POU(
                        entity,
                        Modifier,
                        null,
                        longRef.element,
                        `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(rowWrapper),
                        impl,
                        48,
                        4
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
            2 -> {
                val changed = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(forceFlag, changed)) {
                    StbVodVerticalSimpleCard_zc68POU(
                        entity,
                        Modifier,
                        null,
                        longRef.element,
                        `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(rowWrapper),
                        impl,
                        48,
                        4
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
            3 -> {
                val changed = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(forceFlag, changed)) {
                    // The cast throws ClassCastException if classId 3 is paired with an entity
                    // that is not a MovieNightItem; this card takes no Modifier argument.
                    StbMovieNightCard_USBMPiE(
                        entity as MovieNightItem,
                        longRef.element,
                        `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(rowWrapper),
                        impl,
                        6
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
            4 -> {
                val changed = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(forceFlag, changed)) {
                    // Throws ClassCastException when classId 4 is used with an entity that is not
                    // a LiveEvent; both trailing arguments are 0 here.
                    StbLiveEventCard_YuIfr8w(
                        entity as LiveEvent,
                        longRef.element,
                        `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(rowWrapper),
                        impl,
                        0,
                        0
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
            5 -> {
                val changed = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(forceFlag, changed)) {
                    StbVodVerticalSimpleCard_zc68POU(
                        entity,
                        Modifier,
                        null,
                        longRef.element,
                        `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(rowWrapper),
                        impl,
                        48,
                        4
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
            // Same body as branch 4, so it also needs a LiveEvent entity.
            6 -> {
                val changed = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(forceFlag, changed)) {
                    StbLiveEventCard_YuIfr8w(
                        entity as LiveEvent,
                        longRef.element,
                        `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(rowWrapper),
                        impl,
                        0,
                        0
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
            // Same body as branch 3, so it also needs a MovieNightItem entity.
            7 -> {
                val changed = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(forceFlag, changed)) {
                    StbMovieNightCard_USBMPiE(
                        entity as MovieNightItem,
                        longRef.element,
                        `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(rowWrapper),
                        impl,
                        6
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
            8 -> {
                val changed = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(forceFlag, changed)) {
                    StbVodVerticalSimpleCard_zc68POU(
                        entity,
                        Modifier,
                        null,
                        longRef.element,
                        `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(rowWrapper),
                        impl,
                        48,
                        4
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
            else -> {
                val changed = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(forceFlag, changed)) {
                    StbVodVerticalSimpleCard_zc68POU(
                        entity,
                        Modifier,
                        null,
                        longRef.element,
                        `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(rowWrapper),
                        impl,
                        48,
                        4
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
