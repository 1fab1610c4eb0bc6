package app.tv.presenter

import androidx.leanback.widget.Presenter
import java.util.Objects

/**
 * "fiveacross" applies only when a subclass does not override rowLayoutType.
 */
abstract class BaseLayoutPresenter(open val rowLayoutType:String="fiveacross"):
    Presenter() {

    // Presenters of the same class and row layout type count as equal
    override fun equals(other: Any?): Boolean {
        // The javaClass check keeps different presenter kinds with the same layout unequal.
        if (other is BaseLayoutPresenter && other.javaClass == javaClass && rowLayoutType == other.rowLayoutType) {
            return true
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return Objects.hash(javaClass, rowLayoutType)
    }
}
