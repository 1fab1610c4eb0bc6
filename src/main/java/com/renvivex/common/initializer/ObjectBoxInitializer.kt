/*
 * Lets androidx.startup obtain storage.ObjectBoxHolder through getInstance(context). It declares
 * no dependencies, so it waits on no other initializer.
 */
package com.renvivex.common.initializer

import android.content.Context

import androidx.startup.Initializer

class ObjectBoxInitializer : Initializer<storage.ObjectBoxHolder> {
    public override fun dependencies(): List<Class<out Initializer<*>?>> = emptyList()

    public override fun create(context: Context): storage.ObjectBoxHolder =
        storage.ObjectBoxHolder.Companion.getInstance(context)
}
