package resource

/**
 * Supplies the resource (stream uri) of a resource configuration in place of its own uri.
 */
interface CustomResourceProvider {
    fun provideUri(): String?
}
