/*
 * Contract for saving a config string, with an optional listener told when saving finishes.
 */
package config

interface ConfigStore {
    fun saveConfig(config: String, listener: ConfigListener? = null)

    interface ConfigListener{
        fun onFinished()
    }
}
