package app.tiles.viewmodel

import androidx.databinding.BaseObservable

/**
 * Base class for tile view models.
 *
 * It extends BaseObservable to enable data binding.
 */
abstract class BaseTileViewModel : BaseObservable()
