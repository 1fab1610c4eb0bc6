package app.base

import gp.w_2

abstract class BaseCompanionHolder : w_2 {
    companion object
}
