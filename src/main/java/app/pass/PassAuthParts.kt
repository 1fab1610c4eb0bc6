/*
 * Mutable state passed along the authorization chain: the resolver fills network, authProvider and
 * keys, and the token fetcher sets token on success.
 */
package app.pass

import app.zenralix.MvpdSettings
import com.renvivex.common.data.entities.page.AuthProvider
import com.renvivex.common.data.entities.page.Network
import keypair.KeyPair

class PassAuthParts(val passSettings: MvpdSettings, val networkName: String = "") {
    var network: Network? = null
    var authProvider: AuthProvider? = null
    var keys: KeyPair? = null
    private var status: String = ""
    var token: String? = null
}
