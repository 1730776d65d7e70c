/*
 * Holds an integer query type with optional path, filename and extension strings, each empty by
 * default; Java code reaches the constants below through QueryConditionKt.
 */
@file:JvmName("QueryConditionKt")

package com.telsaren.cleanmanager.entity

data class QueryCondition(val type: Int, val path: String = "", val filename: String="", val extension: String = "")

const val QUERY_TYPE_DOWNLOAD = 0

const val QUERY_TYPE_DCIM_THUMB = 1

const val QUERY_TYPE_CACHE = 2

const val QUERY_TYPE_LOG = 3

const val QUERY_TYPE_APK = 4
