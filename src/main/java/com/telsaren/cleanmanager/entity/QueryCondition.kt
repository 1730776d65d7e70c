package com.telsaren.cleanmanager.entity

/**
 * The type field takes one of the QUERY_TYPE_* constants; unset text filters default to empty
 * strings.
 */
data class QueryCondition(val type: Int, val path: String = "", val filename: String="", val extension: String = "")
