/*
 * Keeps cookies in memory for an OkHttp client, grouped first by cookie domain and then by cookie
 * name. Saving and loading both lock the domain map. Loading returns the unexpired cookies whose
 * domain matches the URL host and which OkHttp's own matches check accepts, and it prunes expired
 * ones along the way.
 */
package network;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import logging.Logger;
import timing.Clock;

public final class InMemoryCookieJar implements CookieJar
{
	private static InMemoryCookieJar instance = null;
	/**
	 * Keyed by cookie.domain() and then by name, so a later cookie with the same domain and name
	 * replaces the earlier one.
	 */
	private final Map<String, Map<String, Cookie>> cookiesByDomain = new HashMap<>();
	private final List<Cookie> emptyCookies = new ArrayList<>();

	/**
	 * True for an exact case-insensitive match or for a subdomain: host a.example.com matches
	 * domain example.com through the suffix .example.com, while badexample.com does not.
	 */
	private static boolean domainMatches(String host, String domain)
	{
		if (host == null || domain == null || domain.isEmpty())
		{
			return false;
		}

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
	public void saveFromResponse(HttpUrl url, List<Cookie> cookies)
	{
		if (!cookies.isEmpty())
		{
			synchronized (cookiesByDomain)
			{
				for (Cookie cookie : cookies)
				{
					Map<String, Cookie> domainCookies = cookiesByDomain.get(cookie.domain());

					if (domainCookies == null)
					{
						domainCookies = new HashMap<>();
						cookiesByDomain.put(cookie.domain(), domainCookies);
					}

					domainCookies.put(cookie.name(), cookie);
					Logger.debug("Saving Cookie: " + cookie.name());
				}
			}
		}
	}

	@Override
	public List<Cookie> loadForRequest(HttpUrl url)
	{
		synchronized (cookiesByDomain)
		{
			if (cookiesByDomain.isEmpty())
			{
				// The same shared list object is returned each time nothing is stored.
				return emptyCookies;
			}
			else
			{
				List<Cookie> validCookies = new ArrayList<>();
				String urlDomain = url.host();
				long now = Clock.now();

				for (String domain : cookiesByDomain.keySet())
				{
					if (domainMatches(urlDomain, domain) && cookiesByDomain.get(domain) != null)
					{
						Map<String, Cookie> domainCookies = cookiesByDomain.get(domain);

						if (domainCookies != null)
						{
							Iterator<String> it = domainCookies.keySet().iterator();

							while (it.hasNext())
							{
								String key = it.next();
								Cookie cachedCookie = domainCookies.get(key);

								if (cachedCookie != null)
								{
									long expiresAt = cachedCookie.expiresAt();

									// A negative expiry counts as unexpired. Expired cookies are
									// removed through the iterator, which avoids a
									// ConcurrentModificationException, and only in domains that
									// matched this host.
									if (expiresAt < 0 || expiresAt >= now)
									{
										if (cachedCookie.matches(url))
										{
											validCookies.add(cachedCookie);
										}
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

				for (Cookie cookie : validCookies)
				{
					Logger.debug("Reading Cookie: " + cookie.name());
				}

				return validCookies;
			}
		}
	}
}
