/*
 * Turns a JSON array of mixed content items into a domain Content page, keeping only items whose
 * contentType is EPISODE or VOD.
 */
package com.tordanor.android.data_net.rows

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.data_net.base.entity.ContentResponseMixed
import com.tordanor.android.data_net.vods.VodContinueWatchingResponse
import com.tordanor.android.data_net.vods.transform

fun ContentResponseMixed<JsonArray>.mixedDeserialize(): Content<BaseNameEntity> {
    val result: MutableList<BaseNameEntity> = mutableListOf()
    val gson = Gson()
    content?.forEach { item ->
        val type = item.asJsonObject["contentType"].asString
        try {
            // Both recognised types parse through the same response class; any other type adds
            // nothing to result.
            when(type) {
                "EPISODE" -> result.add(gson.fromJson(item, VodContinueWatchingResponse::class.java).transform())
                "VOD" -> result.add(gson.fromJson(item, VodContinueWatchingResponse::class.java).transform())
            }
        }catch (ex: Exception){
            // items that fail to parse are skipped
        }
    }
    // The wrapper's size is passed twice, so it can be larger than the number of items in result
    // after skips and unknown types.
    return Content(0, size, true, 1, true, result, size, 1, null)
}
