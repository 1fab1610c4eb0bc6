package ad

/**
 * A view an ad player may lay over the content (a friendly obstruction); only its type is named.
 */
class AdOverlay
