/*
 * Holds nine composable lambdas as top-level singletons, which are created once when this file's
 * class loads. The JvmName set here is the class name under which Java reads them as static
 * fields. Each block is built from a lambda class that other files also use, with an integer
 * argument, and every instance passes tracked = false.
 */
@file:JvmName("MobileSearchComposableSingletonsKt")

package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.material.`TextFieldTransitionScope$$ExternalSyntheticLambda0`
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.tordanor.android.base_core.domain.global_search.GlobalSearchModel
import com.tordanor.android.base_ui.compose.stb.nav.`StbNavRootKt$$ExternalSyntheticLambda0`
import com.tordanor.android.base_ui.global_search.compose.`StbGlobalSearchScreenKt$$ExternalSyntheticLambda1`

// Shared composable lambda singletons, each keyed by its compose group key.
@JvmField
public val lambda997821354: ComposableLambda = composableLambdaInstance(
    key = 997821354,
    tracked = false,
    block = `TextFieldTransitionScope$$ExternalSyntheticLambda0`(18)
)

/**
 * The key repeats the number in the field name, so a key and the field that holds it are changed
 * together.
 */
@JvmField
public val lambda365010520: ComposableLambda = composableLambdaInstance(
    key = 365010520,
    tracked = false,
    block = `StbNavRootKt$$ExternalSyntheticLambda0`(13)
)

@JvmField
public val lambda1884951298: ComposableLambda = composableLambdaInstance(
    key = 1884951298,
    tracked = false,
    block = `StbGlobalSearchScreenKt$$ExternalSyntheticLambda1`(6)
)

/**
 * Negative keys are kept in fields spelled with Minus, because a Kotlin identifier cannot hold a
 * minus sign.
 */
@JvmField
public val lambdaMinus498932846: ComposableLambda = composableLambdaInstance(
    key = -498932846,
    tracked = false,
    block = `ComposableSingletons$MobileSearchContentComposablesKt$$ExternalSyntheticLambda3`(0)
)

/**
 * This is the same lambda class as the first singleton, with argument 19 where that one has 18, so
 * the two blocks are separate instances.
 */
@JvmField
public val lambdaMinus1137652638: ComposableLambda = composableLambdaInstance(
    key = -1137652638,
    tracked = false,
    block = `TextFieldTransitionScope$$ExternalSyntheticLambda0`(19)
)

@JvmField
public val lambda720047988: ComposableLambda = composableLambdaInstance(
    key = 720047988,
    tracked = false,
    block = `StbNavRootKt$$ExternalSyntheticLambda0`(14)
)

@JvmField
public val lambda593571850: ComposableLambda = composableLambdaInstance(
    key = 593571850,
    tracked = false,
    block = `StbGlobalSearchScreenKt$$ExternalSyntheticLambda1`(7)
)

/**
 * This shares its lambda class with the other Minus singleton above it and differs only in the
 * argument, 1 against 0.
 */
@JvmField
public val lambdaMinus292392582: ComposableLambda = composableLambdaInstance(
    key = -292392582,
    tracked = false,
    block = `ComposableSingletons$MobileSearchContentComposablesKt$$ExternalSyntheticLambda3`(1)
)

/**
 * This is the third instance of the StbGlobalSearchScreenKt lambda class in this file, after
 * arguments 6 and 7.
 */
@JvmField
public val lambdaMinus1123477961: ComposableLambda = composableLambdaInstance(
    key = -1123477961,
    tracked = false,
    block = `StbGlobalSearchScreenKt$$ExternalSyntheticLambda1`(8)
)
