/*
 * Holds a tag line's name and the attribute text after its first colon.
 */
package com.tordanor.android.base_core.domain.parser.m3u8

data class LineValues(val prefix: String, val attributes: String)
