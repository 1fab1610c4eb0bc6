package network;

import gp.m_2;
import gp.n_2;
import gp.v_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import logging.Logger;
import util.Clock;

/**
 * Cookie store that lives only in process memory and is keyed by domain, then by cookie name. A
 * cookie with the same domain and name replaces the earlier one.
 */
public final class InMemoryCookieJar implements n_2
{
	/**
	 * Lazy singleton with no synchronization; two threads calling at once could each create an
	 * instance.
	 */
	private static InMemoryCookieJar instance = null;
	private final Map<String, Map<String, m_2>> cookiesByDomain = new HashMap<>();
	private final List<m_2> emptyCookies = new ArrayList<>();

	private static boolean domainMatches(String host, String domain)
	{
		if (host == null || domain == null || domain.isEmpty())
		{
			return false;
		}

		// Matches the exact host or any subdomain, ignoring case. For example, a.b.com matches
		// b.com, but ab.com does not.
		return host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain.toLowerCase());
	}

	public static InMemoryCookieJar getInstance()
	{
		if (instance == null)
		{
			instance = new InMemoryCookieJar();
		}

		return instance;
	}

	@Override
	public void a(v_2 url, List<m_2> cookies)
	{
		if (!cookies.isEmpty())
		{
			synchronized (cookiesByDomain)
			{
				for (m_2 cookie : cookies)
				{
					Map<String, m_2> domainCookies = cookiesByDomain.get(cookie.e());

					if (domainCookies == null)
					{
						domainCookies = new HashMap<>();
						cookiesByDomain.put(cookie.e(), domainCookies);
					}

					domainCookies.put(cookie.i(), cookie);
					Logger.debug("Saving Cookie: " + cookie.i());
				}
			}
		}
	}

	@Override
	public List<m_2> b(v_2 url)
	{
		synchronized (cookiesByDomain)
		{
			if (cookiesByDomain.isEmpty())
			{
				// This shared list goes to every caller while the store is empty, so callers must
				// not modify it.
				return emptyCookies;
			}
			else
			{
				List<m_2> validCookies = new ArrayList<>();
				String urlDomain = url.i();
				long now = Clock.now();

				for (String domain : cookiesByDomain.keySet())
				{
					if (domainMatches(urlDomain, domain) && cookiesByDomain.get(domain) != null)
					{
						Map<String, m_2> domainCookies = cookiesByDomain.get(domain);

						if (domainCookies != null)
						{
							Iterator<String> it = domainCookies.keySet().iterator();

							while (it.hasNext())
							{
								String key = it.next();
								m_2 cachedCookie = domainCookies.get(key);

								if (cachedCookie != null)
								{
									long expiresAt = cachedCookie.f();

									// A negative expiry is treated as no expiry. Expired cookies
									// are removed while they are being read.
									if (expiresAt < 0 || expiresAt >= now)
									{
										validCookies.add(cachedCookie);
									}
									else
									{
										it.remove();
									}
								}
							}
						}
					}
				}

				for (m_2 cookie : validCookies)
				{
					Logger.debug("Reading Cookie: " + cookie.i());
				}

				return validCookies;
			}
		}
	}
}
