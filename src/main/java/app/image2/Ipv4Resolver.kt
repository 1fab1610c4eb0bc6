/*
 * OkHttp DNS lookup that keeps only the system resolver's IPv4 addresses, with duplicates removed.
 */
package app.image2

import okhttp3.Dns
import java.net.Inet4Address
import java.net.InetAddress

class Ipv4Resolver : Dns {
    override fun lookup(hostname: String): List<InetAddress> = Dns.SYSTEM.lookup(hostname).filterIsInstance<Inet4Address>().distinct()
}
