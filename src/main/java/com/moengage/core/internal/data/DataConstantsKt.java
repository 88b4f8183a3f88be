/*
 * Maps internal user attribute names to short backend keys, for example USER_ATTRIBUTE_USER_EMAIL
 * to u_em, while last_known_location maps to geo.
 */
package com.moengage.core.internal.data;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class DataConstantsKt {
    public static final Object BACKEND_NAME_MAPPER = MapsKt.mapOf(new Pair("USER_ATTRIBUTE_UNIQUE_ID", "uid"), new Pair("USER_ATTRIBUTE_USER_EMAIL", "u_em"), new Pair("USER_ATTRIBUTE_USER_GENDER", "u_gd"), new Pair("USER_ATTRIBUTE_USER_NAME", "u_n"), new Pair("USER_ATTRIBUTE_USER_FIRST_NAME", "u_fn"), new Pair("USER_ATTRIBUTE_USER_LAST_NAME", "u_ln"), new Pair("USER_ATTRIBUTE_USER_MOBILE", "u_mb"), new Pair("USER_ATTRIBUTE_USER_BDAY", "u_bd"), new Pair("last_known_location", "geo"));
}
