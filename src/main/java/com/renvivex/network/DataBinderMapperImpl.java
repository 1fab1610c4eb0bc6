/*
 * A DataBinderMapper with nothing to map: both binder lookups give null, every tag resolves to
 * layout id 0, and every binding id converts to null.
 */
package com.renvivex.network;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding mapper of a library with no data-binding layouts: every lookup returns nothing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The same 0 is returned for known and unknown tags alike.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
