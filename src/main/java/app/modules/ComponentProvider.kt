/*
 * Gives its holder access to the shared ViewHolderRegistry.
 */
package app.modules

interface ComponentProvider {
    val components: ViewHolderRegistry
}
