package causes

/**
 * The cause of a player timeout AviaError: the engine's timeout error.
 */
class SignInActionItemInfo(cause: Throwable) : ErrorCause(cause)
