/*
 * Base for views kept in a ViewStub until needed: inflate replaces the stub, the inflate listener
 * stores the result and hands it to onInflate, and setVisible shows or hides it.
 */
package com.renvivex.commonui.widgets

import android.view.View
import android.view.ViewStub

abstract class LazyViewStub(parentView: View, viewStubResourceId: Int) {

    private var viewStub: ViewStub? = parentView.findViewById(viewStubResourceId)
    private var inflatedView: View? = null

    init {
        viewStub?.setOnInflateListener { stub, inflated -> onStubInflated(stub, inflated) }
    }

    private fun onStubInflated(stub: ViewStub, view: View?) {
        inflatedView = view
        onInflate(view!!)
    }

    abstract fun onInflate(inflated: View)

    protected fun inflate() {
        viewStub?.let {
            inflatedView = it.inflate()
            viewStub = null
        }
    }

    protected val view: View?
        get() = inflatedView

    val isVisible: Boolean
        get() = inflatedView?.visibility == View.VISIBLE

    fun setVisible(isVisible: Boolean) {
        // Hiding a stub that was never inflated does nothing. Showing it inflates it first, and
        // inflate does nothing once the stub is gone.
        if (isVisible || viewStub == null){
            inflate()
            inflatedView?.visibility = if(isVisible){View.VISIBLE}else{View.GONE}
        }
    }
}
