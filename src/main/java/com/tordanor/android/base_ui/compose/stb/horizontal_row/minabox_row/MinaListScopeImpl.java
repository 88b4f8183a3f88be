/*
 * Mutable holder for a single MinaListItemContent reference, which is null until assigned.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row;

public final class MinaListScopeImpl {
    public MinaListItemContent itemsContent;
}
