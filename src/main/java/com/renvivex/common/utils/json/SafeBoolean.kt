package com.renvivex.common.utils.json

import com.squareup.moshi.JsonQualifier

/**
 * Marks a [Boolean] moshi property that should be deserialized with leniency.
 *
 * The [SafeBooleanAdapter] treats `null` or unknown values as `false` instead of throwing an
 * exception.
 */
@JsonQualifier
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
annotation class SafeBoolean
