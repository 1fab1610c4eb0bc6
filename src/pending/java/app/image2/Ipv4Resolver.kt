package app.image2

import gp.q_2
import java.net.Inet4Address
import java.net.InetAddress

class Ipv4Resolver : q_2 {
    /**
     * Keeps only IPv4 results, and removes duplicates while keeping the original order.
     */
    override fun a(hostname: String): List<InetAddress> = q_2.b.a(hostname).filterIsInstance<Inet4Address>().distinct()
}
