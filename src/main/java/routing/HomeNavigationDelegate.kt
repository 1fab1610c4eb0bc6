package routing

import app.home.AbstractHomeViewModel
import navigation.NavigationDelegate

/**
 * The home screen's navigation delegate, bound to its view model.
 */
class HomeNavigationDelegate(val homeViewModel: AbstractHomeViewModel) : NavigationDelegate
