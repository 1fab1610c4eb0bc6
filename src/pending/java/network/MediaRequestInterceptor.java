/*
 * Intercepts media and DRM HTTP requests for a player, adding user agent, device capability,
 * optional CMCD and provider headers, then inspecting the response. Successful responses update
 * the player's CDN and request-timing statistics, and failed ones are reported to the player. The
 * exception is a rejected time-tokenized request with a cached manifest, which is answered with
 * that manifest as a synthetic 200 response. Each instance handles either DRM or content requests,
 * chosen by isDrm.
 */
package network;

import avia.AviaBaseResourceConfiguration;
import avia.DAIResourceConfiguration;
import avia.PlayerInfo;

import app.avia.error.AviaError;
import exception.ContentRequestException;
import exception.CriticalErrorException;
import exception.DrmRequestException;
import app.dash.manifest.DashManifestParser;
import manifest.HlsManifestParser;
import app.player2.AviaPlayer;

import logging.Logger;
import timing.Clock;
import util.UserAgentProvider;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaRequestInterceptor implements Interceptor
{
	/**
	 * Static, so every interceptor instance computes its CMCD buffering delta against the same
	 * previous value.
	 */
	private static long lastRequestTimeMs = 0;

	private final AviaPlayer player;
	private final boolean isDrm;
	private final String cdnHeaderName = "X-CDN";
	private final String deviceCapsHeaderName = "X-DEVICE-CAPS";
	private final String contentTypeHeaderName = "CONTENT-TYPE";
	private final String contentLengthHeaderName = "CONTENT-LENGTH";
	private final String okStatusMessage = "OK";
	/**
	 * Status codes that may be answered from the cached manifest; isRetryStatus scans this array.
	 */
	private final int[] retryStatusCodes = {403};
	/**
	 * Gains an entry for each non-remapped failure on a URL other than the manifest URL; a URL
	 * already present makes the next report for it pass true.
	 */
	private final List<String> invalidResponseUrls = new ArrayList<>();

	public MediaRequestInterceptor(AviaPlayer player, boolean isDrm)
	{
		this.player = player;
		this.isDrm = isDrm;
	}

	private Request buildRequest(Request.Builder builder)
	{
		Request request = builder.build();
		return request;
	}

	// Builds the Common Media Client Data (CMCD) headers for a request
	private Map<String, String> buildCmcdHeaders(AviaPlayer player, AviaBaseResourceConfiguration resourceConfig, String url)
	{
		// Any exception while collecting values is logged and returns the map still empty, because
		// all four headers are put only at the end, so CMCD is simply omitted.
		Map<String, String> headers = new HashMap<>();

		try
		{
			int numSegments = 0;
			int maxBitrate = 0;
			boolean isLive = false;
			boolean isMuxed = false;

			Object manifestParser = player.getManifestParser();

			// Segment count, top bitrate, liveness and, for HLS only, muxing come from whichever
			// parser type the player holds; with neither type they stay at zero or false.
			if (manifestParser instanceof DashManifestParser)
			{
				DashManifestParser dash = (DashManifestParser)manifestParser;
				numSegments = dash.getSegmentCount();
				maxBitrate = (int)(dash.getMaxHeight() / 1000);
				isLive = dash.isLive();
			}
			else if (manifestParser instanceof HlsManifestParser)
			{
				HlsManifestParser hsl = (HlsManifestParser)manifestParser;
				numSegments = hsl.getSegmentCount();
				isMuxed = hsl.isMuxed();
				maxBitrate = (int)(hsl.getTopBitrate() / 1000);
				isLive = hsl.isLive();
			}

			PlayerInfo info = player.getPlayerInfo();

			long requestTime = info.getStatistics().getBufferingTimestamp();
			// Timestamps of 1 or less give a delta of 0. Example: a previous value of 5000 and a
			// new one of 5400 give 400, which adds the bs flag to CMCD-Status; a repeated 5400
			// gives 0 and no flag.
			long requestDelta = (requestTime > 1) ? requestTime - lastRequestTimeMs : 0;
			lastRequestTimeMs = requestTime;

			String streamingFormat = "o";

			if (info.getManifestType() != null)
			{
				switch (info.getManifestType())
				{
					case CONTENT_ASSET_TYPE_OTHER:
					default:
						streamingFormat = "o";
						break;
					case CONTENT_ASSET_TYPE_HLS:
						streamingFormat = "h";
						break;
					case CONTENT_ASSET_TYPE_DASH:
						streamingFormat = "d";
						break;
				}
			}

			String contentId = (resourceConfig != null) ? resourceConfig.getContentId() : null;

			if (contentId == null && resourceConfig instanceof DAIResourceConfiguration)
			{
				DAIResourceConfiguration dair = (DAIResourceConfiguration)resourceConfig;

				if (dair != null)
				{
					contentId = dair.getDaiId();
				}
			}

			double streamSpeed = (player.getPlaybackSettings().speed > 0) ? player.getPlaybackSettings().speed : 1.0;
			String streamType = "v";
			String objectType = null;

			// Extensions are matched as plain substrings of the whole URL. A content-asset
			// extension gives m, otherwise a caption extension gives c, otherwise the type is av
			// for muxed HLS and v for everything else.
			for (String ext : player.contentAssetTypesByExtension.keySet())
			{
				if (url.contains(ext))
				{
					objectType = "m";
					break;
				}
			}

			if (objectType == null)
			{
				for (String ext : player.captionMimeTypesByExtension.keySet())
				{
					if (url.contains(ext))
					{
						objectType = "c";
						break;
					}
				}
			}

			if (objectType == null)
			{
				objectType = isMuxed ? "av" : "v";
			}

			String playerSessionId = (resourceConfig != null) ? resourceConfig.getPlayerSessionId() : null;

			// Fallback: Use player class instance ID
			if (playerSessionId == null)
			{
				playerSessionId = player.getPlayerId();
				Logger.warn("Resource Configuration's 'playerSessionId' is NULL");
			}

			// Content id is left out entirely when none was found; the session id is always
			// present and quoted.
			String cmcdSession = ((contentId != null) ? "cid=\"" + contentId + "\"," : "");
			cmcdSession += "pr=" + streamSpeed;
			cmcdSession += ",sid=\"" + playerSessionId + "\"";

			String cmcdRequest = "mtp=" + info.getBitrateEstimate() / 1000;

			String cmcdStatus = (requestDelta > 0) ? "bs," : "";
			cmcdStatus += "rtp=" + (info.getCombinedBitrate() / 1000);

			// A buffer duration of 1234 gives bl=1230 and dl=1234, and being below 2000 it also
			// adds su=true.
			String cmcdObject = "bl=" + ((info.getBufferDuration() / 10) * 10);		// rounded down to a multiple of 10
			cmcdObject += ",br=" + info.getCombinedBitrate() / 1000;
			cmcdObject += ",d=" + numSegments;
			cmcdObject += ",dl=" + info.getBufferDuration();
			cmcdObject += ",ot=" + objectType;
			cmcdObject += ",sf=" + streamingFormat;
			cmcdObject += ",st=" + (isLive ? "l" : streamType);
			cmcdObject += (info.getBufferDuration() < 2000) ? ",su=true" : "";
			cmcdObject += ",tb=" + maxBitrate;

			headers.put("CMCD-Session", cmcdSession);
			headers.put("CMCD-Request", cmcdRequest);
			headers.put("CMCD-Status", cmcdStatus);
			headers.put("CMCD-Object", cmcdObject);

			Logger.debug("CMCD Headers: " + headers);
		}
		catch (Exception ex)
		{
			Logger.error(ex);
		}

		return headers;
	}

	private Map<String, String> buildRequestHeaders(AviaBaseResourceConfiguration resourceConfig, String url)
	{
		Map<String, String> headers = new HashMap<>();

		headers.put("User-Agent", UserAgentProvider.getUserAgent());
		headers.put(deviceCapsHeaderName, String.valueOf(player.getDeviceCapabilities()));

		if (player.getPlayerConfiguration().isCmcdEnabled())
		{
			headers.putAll(buildCmcdHeaders(player, resourceConfig, url));
		}

		return headers;
	}

	private boolean isRetryStatus(int code)
	{
		int[] codes = retryStatusCodes;

		for (int currentCode : codes)
		{
			if (currentCode == code)
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException
	{
		try
		{
			Request request = chain.request();
			long requestTime = Clock.now();
			PlayerInfo info = player.getPlayerInfo();
			AviaBaseResourceConfiguration resourceConfig = (player.getCurrentContent() != null) ? player.getCurrentContent().getResourceConfiguration() : null;
			Map<String, String> requestHeaders = buildRequestHeaders(resourceConfig, request.url().toString());
			player.refreshState();

			// A critical error aborts before any network call; the catch below turns it into a
			// plain IOException without reporting it.
			if (info.isCriticalError())
			{
				throw new CriticalErrorException();
			}

			if (isDrm)
			{
				info.getStatistics().setDrmRequestCount(player.getPlayerInfo().getStatistics().getDrmRequestCount() + 1);

				// Provider headers are merged last, so for the same name they replace the base or
				// CMCD value in the map.
				requestHeaders.putAll(player.getHeaderProvider().getDrmHeaders());
				Logger.debug("DRM Request: " + request.url());
				Logger.debug("DRM Request Header: " + requestHeaders);
			}
			else
			{
				requestHeaders.putAll(player.getHeaderProvider().getContentHeaders());
				Logger.debug("Content Request: " + request.url());
				Logger.debug("Content Request Header: " + requestHeaders);
			}

			Request.Builder requestBuilder = null;

			if (!requestHeaders.isEmpty())
			{
				requestBuilder = request.newBuilder();

				for (String name : requestHeaders.keySet())
				{
					// A header already present on the request wins; only names it lacks are added,
					// and null values are skipped.
					if (requestHeaders.get(name) != null && request.header(name) == null)
					{
						String value = requestHeaders.get(name);

						if (value != null)
						{
							requestBuilder.addHeader(name, value);
						}
					}
				}
			}

			if (requestBuilder != null)
			{
				request = buildRequest(requestBuilder);
			}

			Response response = chain.proceed(request);
			// Redirects, 2xx and 304 count as success.
			boolean successful = response.isRedirect() || response.isSuccessful();

			if (!successful && response.code() == 304)
			{
				successful = true;
			}

			if (successful)
			{
				String detectedCdn = response.header(cdnHeaderName);

				// The player is told only when the X-CDN value differs from the one it already
				// has, so repeated responses from one CDN notify once.
				if (detectedCdn != null && (info.getCdn() == null || !info.getCdn().equals(detectedCdn)))
				{
					info.setCdn(detectedCdn);
					player.onCdnChanged(detectedCdn);
				}

				if (isDrm)
				{
					info.getStatistics().setDrmRequestDuration(Clock.now() - requestTime);
					Logger.debug("Network Request Time: (DRM) -> " + (Clock.now() - requestTime) + " ms");
				}
				else
				{
					info.getStatistics().setLastRequestUrl(chain.request().url().toString());
					info.getStatistics().setRequestDuration(Clock.now() - requestTime);
					Logger.debug("Network Request Time: (Non-DRM) -> " + (Clock.now() - requestTime) + " ms");
				}
			}
			else
			{
				if (isDrm)
				{
					player.reportError(true, new AviaError.NetworkDrmRequestError("Invalid HTTP Response Code '" + response.code() + "'", null));
				}
				else
				{
					boolean remappedResponse = false;

					// The cached manifest replaces the response only for a time-tokenized
					// resource, a status in retryStatusCodes and a non-empty cached entry for the
					// exact request URL.
					if (resourceConfig != null && resourceConfig.isTimeTokenized())
					{
						if (isRetryStatus(response.code()))
						{
							String cachedResponse = player.getCachedManifest(request.url().toString());

							// Serve the cached manifest in place of the rejected response
							if (cachedResponse != null && !cachedResponse.isEmpty())
							{
								Headers cachedHeaders = response.headers();
								// Closing the rejected response releases its body and connection
								// before the new one is returned in its place.
								response.close();
								Response.Builder responseBuilder = (new Response.Builder())
									.code(200)
									.request(request)
									.protocol(Protocol.HTTP_1_1)
									.message("OK")
									.removeHeader("CONTENT-TYPE")
									.removeHeader("CONTENT-LENGTH")
									.addHeader("CONTENT-TYPE", "application/x-mpegURL")
									.addHeader("CONTENT-LENGTH", String.valueOf(cachedResponse.length()))
									.body(ResponseBody.create(cachedResponse.getBytes(), null));

								// All original headers except content type and length are copied,
								// so those two come only from the cached body.
								for (int i = 0; i < cachedHeaders.size(); ++i)
								{
									String name = cachedHeaders.name(i);

									if (!name.equalsIgnoreCase("CONTENT-TYPE") && !name.equalsIgnoreCase("CONTENT-LENGTH"))
									{
										String value = cachedHeaders.value(i);
										responseBuilder.addHeader(name, value);
									}
								}

								response = responseBuilder.build();
								remappedResponse = true;
							}
						}
					}

					if (!remappedResponse)
					{
						String accUrl = (player.getHeaderProvider().getManifestUrl() != null) ? player.getHeaderProvider().getManifestUrl() : null;

						// A failure on the header provider's manifest URL is reported with true
						// straight away; other URLs pass false on their first failure and true
						// after that.
						if (accUrl != null && accUrl.equals(request.url().toString()))
						{
							player.reportError(true, new AviaError.NetworkRequestError("Invalid HTTP Response Code '" + response.code() + "'", null));
						}
						else
						{
							player.reportError((invalidResponseUrls.contains(request.url().toString())), new AviaError.NetworkRequestError("Invalid HTTP Response Code '" + response.code() + "'", null));
							invalidResponseUrls.add(request.url().toString());
						}
					}
				}
			}

			return response;
		}
		catch (CriticalErrorException e)
		{
			throw new IOException();
		}
		catch (Exception ex)
		{
			// Any other exception is reported, DRM with true and content with false, then rethrown
			// unchanged so OkHttp sees the original failure.
			if (isDrm)
			{
				player.reportError(true, new AviaError.NetworkDrmRequestError("DRM Network Request/Response Exception: " + chain.request().url(), new DrmRequestException(ex)));
			}
			else
			{
				player.reportError(false, new AviaError.NetworkRequestError("Network Request/Response Exception: " + chain.request().url(), new ContentRequestException(ex)));
			}

			throw ex;
		}
	}
}
