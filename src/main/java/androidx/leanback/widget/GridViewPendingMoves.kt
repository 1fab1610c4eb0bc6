package androidx.leanback.widget

/**
 * BaseGridView.setSmoothScrollMaxPendingMoves of leanback 1.1, for leanback 1.0.0 (the version served
 * here), which keeps the same limit in its layout manager.
 */
fun BaseGridView.setSmoothScrollMaxPendingMoves(maxPendingMoves: Int) {
    (layoutManager as GridLayoutManager).mMaxPendingMoves = maxPendingMoves
}
