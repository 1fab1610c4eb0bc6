/*
 * Chooses a row presenter by the row's runtime type. HeaderAdapterRow gets the redundant
 * presenter, HeaderAdapterRow2 the settings presenter and CustomListRow the padded presenter. Any
 * other item, null included, gets the default presenter. Each presenter is built lazily on first
 * use and reused after that. The default, padded and settings presenters share one lazily built
 * header presenter.
 */
package app.leanback

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import app.rows.HeaderAdapterRow
import app.rows.HeaderAdapterRow2
import app.ui.leanback.CustomListRow
import app.ui.leanback.PaddedListRowPresenter

class RowPresenterSelector : PresenterSelector() {
  private val headerPresenterLazy = lazy { ToggleableHeaderPresenter() }

  private val redundantPresenterLazy = lazy { RedundantListRowPresenter() }

  /**
   * Reading headerPresenterLazy.value here creates the shared header presenter if no other
   * presenter has done so yet.
   */
  private val defaultPresenterLazy = lazy { DefaultListRowPresenter(headerPresenterLazy.value)
  }

  private val itemPresenterLazy = lazy {
    PaddedListRowPresenter(headerPresenterLazy.value)
  }

  private val settingsPresenterLazy = lazy {
    SettingsListRowPresenter(headerPresenterLazy.value)
  }

  private val headerPresenter: ToggleableHeaderPresenter by headerPresenterLazy

  private val redundantPresenter: RedundantListRowPresenter by redundantPresenterLazy

  private val defaultPresenter: DefaultListRowPresenter by defaultPresenterLazy

  private val itemPresenter: PaddedListRowPresenter by itemPresenterLazy

  private val settingsPresenter: SettingsListRowPresenter by settingsPresenterLazy

  /**
   * Branches are checked in order, so an item matching more than one type gets the first.
   */
  override fun getPresenter(item: Any?): Presenter = when (item) {
    is HeaderAdapterRow -> redundantPresenter
    is HeaderAdapterRow2 -> settingsPresenter
    is CustomListRow -> itemPresenter
    else -> defaultPresenter
  }
}
