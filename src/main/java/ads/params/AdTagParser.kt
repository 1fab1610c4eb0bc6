/*
 * Reads an ad tag URL into scheme, host and path, and reads its query into an AdParams. The query
 * is split into ';' sections: the first section goes to the top-level params, the second to the
 * freewheel params, and each later section to a child, creating children as needed. Values are
 * URI-decoded, and pairs without '=' are skipped.
 */
package ads.params

import android.net.Uri
import app.url.UrlBuilder
import java.net.MalformedURLException
import java.net.URL

class AdTagParser : UrlBuilder() {
	override val query: AdParams = AdParams()
	override var scheme: String = "https"
		protected set
	/**
	 * These defaults stay in place until parseAdTag replaces them.
	 */
	override var host: String = "7f077.v.fwmrm.net"
		protected set
	override var path: String = "/ad/g/1"
		protected set

	val params: AdParams
		get() = query

	fun setUrl(url: String) = parseAdTag(url)

	/**
	 * The URL constructor throws before any field changes. Parsed values are added to the existing
	 * params and overwrite matching keys; nothing is cleared first.
	 */
	@Throws(MalformedURLException::class) fun parseAdTag(adTag: String) {
		val url = URL(adTag)

		scheme = url.protocol ?: "https"

		// The authority includes the port when the URL has one.
		host = url.authority ?: ""

		path = url.path ?: ""

		// ';'-separated sections: ad params, then freewheel params, then one section per child
		val matches = (url.query ?: "")
		.split(";")
		.toMutableList()

		// Drops the empty piece left by a trailing ';'. For "a=1;b=2;;", the split gives four
		// pieces and removing one leaves three, so one empty child is created, which matches what
		// getQueryString wrote.
		if (matches.isNotEmpty() && matches.last().isEmpty()) matches.removeLast()

		when {
			matches.isNotEmpty() -> matches[0]
			.split("&")
			.forEach { c ->
				val pair = c.split("=", ignoreCase = false, limit = 2)

				// limit = 2 keeps any later '=' inside the value.
				if (pair.size == 2) {
					query.put(pair[0], Uri.decode(pair[1]))
				}
			}
		}
		val size = matches.size

		if (size > 1) {
			matches[1]
			.split("&")
			.forEach { c ->
				val pair = c.split("=", ignoreCase = false, limit = 2)

				if (pair.size == 2) {
					query.freewheel
					.put(pair[0], Uri.decode(pair[1]))
				}
			}
		}

		if (size > 2) {
			for (i in 2..<size) {
				// Reuses children that already exist and appends empty ones until index i - 2 is
				// valid.
				while (query.getChildren().size <= i - 2) {
					query.addChild()
				}

				matches[i]
				.split("&")
				.forEach { c ->
					val pair = c.split("=", ignoreCase = false, limit = 2)

					if (pair.size == 2) {
						query.getChildren()[i - 2]
						.put(pair[0], Uri.decode(pair[1]))
					}
				}
			}
		}
	}
}
