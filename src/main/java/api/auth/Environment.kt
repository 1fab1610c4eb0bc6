package api.auth

import java.util.Locale

enum class Environment {

    PRODUCTION,

    STAGING;

    companion object {

        /**
         * Parse environment name; any name other than production maps to [STAGING].
         * @param name String
         * @return [Environment] enum value
         */
        fun fromName(name: String): Environment {
            // Matching ignores case, so "production" and "Production" both parse. Any other name,
            // including an empty one or a typo, falls back to STAGING rather than failing.
            return when (name.uppercase(Locale.ROOT)) {
                "PRODUCTION" -> PRODUCTION
                else -> STAGING
            }
        }
    }

}
