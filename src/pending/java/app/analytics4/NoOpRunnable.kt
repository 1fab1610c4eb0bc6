package app.analytics4

import hk.a_2

internal object NoOpRunnable : a_2 {
    override fun run() {}
}
