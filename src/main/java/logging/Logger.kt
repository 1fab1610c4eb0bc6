/*
 * Fans each log call out to every LogTree in the companion's list, so callers have one static
 * entry point. The companion LogBroadcaster is itself a LogTree. Each of its priority methods is
 * overridden to loop over the trees and call the same method on each one. tag sets the tag on
 * every tree and returns the broadcaster, so a chained call goes through the same loop. Each tree
 * then builds its own message and consumes its own per-thread tag. Extra overloads format varargs
 * with String.format, or put the throwable-first arguments back in order, before delegating.
 */
package logging

/**
 * Static API for logging.
 *
 *
 * ###Usage example:
 * Logger.debug("Simple message")
 *
 *
 * ###Use custom tag:
 * Logger.tag("my_custom_tag").info("Simple message")
 */
class Logger {

    /**
     * It is used for send a log message
     * all loggers in the chain will receive the log message
     */
    companion object LogBroadcaster : LogTree() {

        /**
         * Trees receive each call in list order; when the list is empty, every call on the
         * broadcaster does nothing.
         */
        private val trees: ArrayList<LogTree> = ArrayList()

        @Volatile
        private var treeSnapshot: Array<LogTree> = emptyArray()

        override fun log(
            priority: Int,
            tag: String?,
            message: String,
            tr: Throwable?,
        ) {
            // Unreachable through the base methods: every LogTree entry point is overridden here
            // to forward to the trees, so the inherited private logMessage, the only caller of
            // log, never runs for the broadcaster.
            throw AssertionError()
        }

        @JvmStatic
        override fun debug(msg: String) {
            for (tree in trees) {
                tree.debug(msg)
            }
        }

        override fun debug(
            msg: String,
            tr: Throwable,
        ) {
            for (tree in trees) {
                tree.debug(msg, tr)
            }
        }

        @JvmStatic
        override fun error(msg: String) {
            for (tree in trees) {
                tree.error(msg)
            }
        }

        @JvmStatic
        override fun error(
            msg: String,
            tr: Throwable,
        ) {
            for (tree in trees) {
                tree.error(msg, tr)
            }
        }

        @JvmStatic
        override fun error(tr: Throwable) {
            for (tree in trees) {
                tree.error(tr)
            }
        }

        @JvmStatic
        override fun info(msg: String) {
            for (tree in trees) {
                tree.info(msg)
            }
        }

        /**
         * Each tree stores the tag in its own ThreadLocal, so it applies only to that tree's next
         * call from this thread; the broadcaster's own tag slot stays unset, and returning this
         * lets Logger.tag(x).info(y) send both steps to the same trees.
         */
        override fun tag(tag: String): LogTree {
            for (tree in trees) {
                tree.tag(tag)
            }
            return this
        }

        override fun verbose(msg: String) {
            for (tree in trees) {
                tree.verbose(msg)
            }
        }

        @JvmStatic
        override fun warn(msg: String) {
            for (tree in trees) {
                tree.warn(msg)
            }
        }

        @JvmStatic
        override fun warn(
            msg: String,
            tr: Throwable,
        ) {
            for (tree in trees) {
                tree.warn(msg, tr)
            }
        }

        override fun warn(tr: Throwable) {
            for (tree in trees) {
                tree.warn(tr)
            }
        }

        /**
         * The broadcaster itself, for callers that reach it as an instance.
         */
        val instance: LogBroadcaster
            get() = this

        /**
         * Debug message; with arguments, msg is a String.format pattern.
         */
        @JvmStatic
        fun log(msg: String, vararg args: Any?) {
            // Formatting happens only when args are given, so a message with a literal % and no
            // args passes through unchanged; a Kotlin call with no extra arguments picks the
            // non-vararg override directly.
            debug(if (args.isEmpty()) msg else String.format(msg, *args))
        }

        @JvmStatic
        fun debug(msg: String, vararg args: Any?) {
            debug(if (args.isEmpty()) msg else String.format(msg, *args))
        }

        fun info(msg: String, vararg args: Any?) {
            info(if (args.isEmpty()) msg else String.format(msg, *args))
        }

        @JvmStatic
        fun error(tr: Throwable, msg: String) {
            // Reorders to the (msg, tr) override, so each tree writes the message followed by the
            // stack trace.
            error(msg, tr)
        }

        fun warn(tr: Throwable, msg: String, vararg args: Any?) {
            warn(if (args.isEmpty()) msg else String.format(msg, *args), tr)
        }
    }
}
