/*
 * A Moshi qualifier, kept at runtime so that Moshi can match properties marked with it to their
 * adapter.
 */
package com.renvivex.common.utils.json

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
annotation class JsonString
