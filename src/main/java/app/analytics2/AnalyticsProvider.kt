/*
 * Declares a type that exposes a ConsentManager through its tracker property.
 */
package app.analytics2

import app.consent.ConsentManager

interface AnalyticsProvider {
  val tracker: ConsentManager
}
