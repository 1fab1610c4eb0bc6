/*
 * Parses DASH manifests through ExoPlayer's parser and trims each one to the representations the
 * device and player config can play. It also records stream type, refresh interval, duration and
 * DRM license URL on the player, and builds timed thumbnail tile lists. parse is the entry point
 * and fills the fields that the thumbnail code reads later: media item, manifest URI, manifest,
 * track filter and per-period durations. For that reason scheduleThumbnailLoad, loadThumbnails and
 * parseSegments with null data only work after a parse. Thumbnail building is posted to a player
 * handler, and its results reach the player's thumbnail listener.
 */
package app.dash.manifest;

import android.net.Uri;
import android.webkit.URLUtil;

import ads.DaiAdsPlayer;

import avia.AviaBaseResourceConfiguration;
import avia.AviaDeviceCapabilities;
import avia.AviaManifestTime;
import avia.PlayerInfo;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Descriptor;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.MimeTypes;

import content.MediaItem;

import app.avia.error.AviaError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import logging.Logger;

import media.model.DrmType;
import media.model.StreamType;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

import app.player2.AviaPlayer;

import thumbnail.ThumbnailListener;
import thumbnail.VodItemInfo;

import utils.AdMediaUtils;

import exceptions.ThrowableWrapper;

/**
 * One instance serves one player and keeps state across manifest reloads. ExoPlayer's loader calls
 * parse, and parse passes its result back for playback.
 */
public class DashManifestParser extends DefaultHandler implements ParsingLoadable.Parser<DashManifest> {

	/**
	 * Chunk size used by readStream; each read copies at most 64 KiB into the output buffer.
	 */
	private final int BUFFER_SIZE = 1024 * 64;
	private final String PERIOD_TAG = "Period";
	private final String ID_ATTRIBUTE = "id";
	private final String DURATION_ATTRIBUTE = "duration";
	/**
	 * Matches a tile grid such as "5x4", giving groups "5" and "4". The second group is optional,
	 * so "5x" matches with a null second group.
	 */
	private final String RESOLUTION_REGEX = "^([0-9]+)x([0-9]+)?";
	private final String UUID_URN_PREFIX = "urn:uuid:";

	/**
	 * Period id to period duration in milliseconds, read from each Period element's duration
	 * attribute during parse. Periods with no entry fall back to the manifest's total duration.
	 */
	private final Map<String, Long> periodDurations = new HashMap<>();
	private final AviaPlayer player;
	private DashManifest manifest;
	private final com.google.android.exoplayer2.source.dash.manifest.DashManifestParser manifestParser;
	/**
	 * Starts at -1, meaning not yet computed; parse sets it once the check on -1 passes.
	 */
	private int segmentCount = -1;
	private boolean isLive;
	private long maxHeight;
	/**
	 * Stream type of the previous parsed manifest. A reload compares against it to see a switch
	 * from a dynamic manifest to a static one and call resetLive.
	 */
	private StreamType streamType;
	/**
	 * Remains -1 until a manifest has parsed without returning null.
	 */
	private long loadTimeMillis;
	private MediaItem mediaItem;
	/**
	 * Set from the ad tag when the media item is a DaiAdsPlayer. Periods whose upper-cased id
	 * contains this value as it stands get no thumbnails.
	 */
	private String trackFilter;
	private String manifestUri;
	private final List<VodItemInfo> segments = new ArrayList<>();
	/**
	 * Compiled once in the constructor from RESOLUTION_REGEX and reused by both thumbnail
	 * builders.
	 */
	private Pattern resolutionPattern;

	public DashManifestParser(AviaPlayer player) {
		this.player = player;
		manifestParser = new com.google.android.exoplayer2.source.dash.manifest.DashManifestParser();
		resolutionPattern = Pattern.compile(RESOLUTION_REGEX);
		loadTimeMillis = -1;
	}

	/**
	 * Returns the directory part of the representation's first base URL, so segment URLs can be
	 * resolved against it. For example "media/tiles/thumbs.mp4" gives "media/tiles/". A URL that
	 * already ends in "/" is returned unchanged. With no base URLs the result is null. A URL
	 * without any "/" gives "", because lastIndexOf returns -1 and substring(0, 0) is empty.
	 */
	private String getBaseUrlPrefix(Representation tiledFormat) {
		String baseUrl = null;
		if (!tiledFormat.baseUrls.isEmpty()) {
			baseUrl = tiledFormat.baseUrls.get(0).url;
		}

		if (baseUrl == null || baseUrl.endsWith("/")) {
			return baseUrl;
		}

		int endPathIndex = baseUrl.lastIndexOf("/");
		baseUrl = baseUrl.substring(0, endPathIndex + 1);

		return baseUrl;
	}

	/**
	 * Returns {first number, second number} from a grid string, for example "5x4" gives {5, 4}.
	 * When the string does not match, or the second number is missing, both stay 0, and callers
	 * treat that as "skip this period". A number too large for a long throws
	 * NumberFormatException, which the callers' catch blocks absorb.
	 */
	private long[] parseResolution(Pattern resolutionPattern, String grid) {
		Matcher matcher = resolutionPattern.matcher(grid);
		long[] resolution = new long[2];
		if (matcher.matches()) {
			String width = matcher.group(1);
			String height = matcher.group(2);
			if (width != null && height != null) {
				resolution[0] = Long.parseLong(width);
				resolution[1] = Long.parseLong(height);
			}
		}
		return resolution;
	}

	/**
	 * Returns true when the period id contains the filter, ignoring case with US locale rules. A
	 * null filter or a null period id never matches.
	 */
	private boolean matchesLabelFilter(Period period, String labelFilter) {
		if (labelFilter != null && period.id != null
				&& period.id.toLowerCase(Locale.US).contains(labelFilter.toLowerCase(Locale.US))) {

			return true;
		}

		for (AdaptationSet adaptationSet : period.adaptationSets) {
			for (Representation f : adaptationSet.representations) {
				if (f.format.drmInitData != null && f.format.drmInitData.schemeType != null
						&& !f.format.drmInitData.schemeType.isEmpty()) {

					return false;
				}
			}
		}

		return false;
	}

	/**
	 * Runs on the player's handler thread. The active-ops counter is raised here and lowered in
	 * finally, so it stays balanced even when building fails. For live configurations it builds
	 * one entry per whole tile image into the segments field and notifies the listener. Otherwise
	 * it appends the cropped per-thumbnail entries from parseSegments, reusing the stored manifest
	 * and period durations, without notifying the listener here.
	 */
	private void loadThumbnails(AviaBaseResourceConfiguration resourceConfiguration) {

		try {
			player.incrementActiveOps();

			if (resourceConfiguration.isLive()) {
				// Emptied first so a reload replaces the list instead of appending duplicate
				// entries.
				segments.clear();
				player.setManifestUri(manifestUri);
				long duration = 0;
				Representation.MultiSegmentRepresentation tiledFormat = null;
				for (int i = 0; i < manifest.getPeriodCount(); i++) {

					Period period = manifest.getPeriod(i);
					// Periods with no id, or whose upper-cased id contains the ad tag, are left
					// out.
					if (period.id != null
							&& (trackFilter == null
							|| !period.id.toUpperCase(Locale.US).contains(trackFilter))) {

						Long periodDuration = periodDurations.get(period.id);
						if (periodDuration == null) {
							periodDuration = manifest.durationMs;
						}

						for (AdaptationSet adaptationSet : period.adaptationSets) {
							// Picks, per adaptation set, the image representation with the largest
							// area, or the smallest when lower resolution is preferred; -1 means
							// none has been seen yet. Only multi-segment representations qualify,
							// because they expose numbered segment URLs. For example, with 320x180
							// (57600) and 160x90 (14400), "highest preferred" keeps the 320x180
							// one.
							long bestSuitableResolution = -1;
							for (Representation f : adaptationSet.representations) {

								boolean isKnownMimeType = MimeTypes.isImage(f.format.sampleMimeType);
								if ((isKnownMimeType || MimeTypes.isImage(f.format.containerMimeType))
										&& f instanceof Representation.MultiSegmentRepresentation) {

									Representation.MultiSegmentRepresentation f2 = (Representation.MultiSegmentRepresentation) f;
									// Cast to long before multiplying, so a large width times
									// height cannot overflow int.
									long resolution = (long) f2.format.width * f2.format.height;

									if (player.getPlayerConfig().isHighestResolutionPreferred()) {
										if (bestSuitableResolution == -1 || resolution > bestSuitableResolution) {
											bestSuitableResolution = resolution;
											tiledFormat = f2;
										}
									} else {
										if (bestSuitableResolution == -1 || resolution < bestSuitableResolution) {
											bestSuitableResolution = resolution;
											tiledFormat = f2;
										}
									}
								}
							}
						}

						if (tiledFormat != null) {
							String grid = "";
							// When there are several essential properties, the value of the last
							// one is used as the grid. With none, grid stays "", which fails the
							// regex and skips the period.
							for (Descriptor thumbnail : tiledFormat.essentialProperties) {
								grid = thumbnail.value;
							}
							if (grid != null) {
								long[] resolution = parseResolution(resolutionPattern, grid);
								long maxRows = resolution[0];
								long maxThumbs = resolution[1];
								if (maxRows > 0
										&& maxThumbs > 0) {

									long firstSegmentNumber = tiledFormat.getFirstSegmentNum();
									String baseUrlPrefix = getBaseUrlPrefix(tiledFormat);
									// Period duration is kept in milliseconds, while ExoPlayer's
									// segment methods take microseconds, hence the factor 1000.
									long segmentCount = tiledFormat.getSegmentCount(periodDuration * 1000);
									for (long segmentNumber = 0; segmentNumber < segmentCount; ++segmentNumber) {
										long segmentIndex = firstSegmentNumber + segmentNumber;
										String tileUrl = tiledFormat.getSegmentUrl(segmentIndex)
												.resolveUriString(baseUrlPrefix);

										// Converts the segment duration from microseconds to
										// milliseconds. duration is the running start time across
										// all periods, so tiles of 10000 ms start at 0, 10000,
										// 20000 and so on.
										long segmentDuration = tiledFormat.getDurationUs(segmentIndex, periodDuration * 1000) / 1000;
										// The four -1 values mark an entry that covers the whole
										// tile image, with no crop rectangle.
										VodItemInfo vodItemInfo = new VodItemInfo(duration,
												segmentDuration,
												-1,
												-1,
												-1,
												-1,
												tileUrl);

										segments.add(vodItemInfo);
										duration += segmentDuration;
									}
								}
							}
						}
					}
				}

				ThumbnailListener listener = player.getThumbnailListener();
				if (listener != null) {
					listener.onThumbnailsLoaded(segments);
				}
			} else {
				// Passing null data makes parseSegments use the manifest and period durations
				// already stored by parse.
				segments.addAll(parseSegments(manifestUri, null, manifest));
			}
		} catch (Exception e) {
			// Any failure in the block, including a bad grid number, ends up here as a thumbnail
			// load error carrying the manifest URI and the cause.
			player.reportError(false,
					new AviaError.ThumbnailLoadError("DASH Thumbnail Parser Error: " + manifestUri,
							new ThrowableWrapper(e)));
		} finally {
			player.decrementActiveOps();
		}
	}

	/**
	 * Only acts when the configuration asks for DRM but has no license URI. It then looks for a
	 * license URL in the raw manifest text under the ExoPlayer UUID of the configured scheme. DRM
	 * types other than Widevine and PlayReady return without any change.
	 */
	private void resolveLicenseUrl(MediaItem mediaItem, String manifestData) {
		AviaBaseResourceConfiguration resourceConfiguration = mediaItem.getResourceConfiguration();
		if (resourceConfiguration == null) {
			return;
		}
		final DrmType drmType = resourceConfiguration.getDrmType();
		String licenseUri = resourceConfiguration.getDrmLicenseUri();
		if (drmType != DrmType.NONE && (licenseUri == null || licenseUri.isEmpty())) {

			String urn;
			switch (resourceConfiguration.getDrmType()) {
				case WIDEVINE:
					urn = UUID_URN_PREFIX + C.WIDEVINE_UUID;
					break;
				case PLAYREADY:
					urn = UUID_URN_PREFIX + C.PLAYREADY_UUID;
					break;
				default:
					return;
			}

			String url = null;
			try {
				// Any exception from the lookup is swallowed, so the lookup failing is treated the
				// same as no URL being found.
				url = ContentProtectionParser.INSTANCE.findLicenseUrl(manifestData, urn);
			} catch (Exception ignore) {
			}

			// Only http or https URLs are accepted. A missing or non-network URL is reported with
			// true as the first argument. Otherwise the URL is stored on the configuration, so
			// later loads skip the lookup, and it is sent as a player event with the DRM headers.
			if (url == null || !URLUtil.isNetworkUrl(url)) {
				player.reportError(true,
						new AviaError.DrmError("No DRM License Uri",
								null));
			} else {
				resourceConfiguration.setDrmLicenseUri(url);
				player.sendPlayerEvent(url,
						resourceConfiguration.getDrmHeaders());
			}
		}
	}

	public long getLoadTimeMillis() {
		return loadTimeMillis;
	}

	public int getSegmentCount() {
		return segmentCount;
	}

	/**
	 * Reads until the stream reports -1 and returns the whole manifest as one byte array. The
	 * stream is not closed here.
	 */
	public byte[] readStream(InputStream inputStream) throws IOException {

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];

		int bytesRead;
		while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1)
			output.write(buffer, 0, bytesRead);

		output.flush();
		return output.toByteArray();
	}

	/**
	 * Returns the field list itself, so callers see later additions made by loadThumbnails.
	 */
	public List<VodItemInfo> getSegments() {
		if (!segments.isEmpty()) {
		}
		return segments;
	}

	public long getMaxHeight() {
		return maxHeight;
	}

	public boolean isLive() {
		return isLive;
	}

	/**
	 * Does nothing until parse has stored a manifest. The listener first receives null, then
	 * building is posted to the player handler so it runs after this call returns. Thumbnails must
	 * be enabled and the content must be DVR or VOD.
	 */
	public void scheduleThumbnailLoad() {

		if (manifest == null) {
			return;
		}
		final AviaBaseResourceConfiguration resourceConfiguration =
				mediaItem.getResourceConfiguration();

		if (resourceConfiguration != null
				&& player.getPlayerConfig().isThumbnailsEnabled()
				&& AdMediaUtils.isDvrOrVod(resourceConfiguration)
				&& player.getThumbnailListener() != null) {

			player.getThumbnailListener().onThumbnailsLoaded(null);

			resourceConfiguration.getDefaultQuality();
			Runnable thumbnailRunnable = () -> loadThumbnails(resourceConfiguration);
			player.getHandler(false).post(thumbnailRunnable);
		}
	}

	/**
	 * Works in two modes. With manifestData, it reads period durations from the text, sets the
	 * multi-period flag, and replaces the manifest argument with a fresh ExoPlayer parse. With
	 * null data, it copies the stored durations, uses the given manifest, and sets the manifest
	 * URI on the player. It returns null only when there is no manifest. Other exceptions are only
	 * logged, so the entries gathered so far are returned.
	 */
	public List<VodItemInfo> parseSegments(String manifestUri, String manifestData, DashManifest manifest) {

		List<VodItemInfo> vodItemInfoList = new ArrayList<>();
		try {
			// Kept local, so a standalone call does not change the durations that parse stored in
			// the field.
			Map<String, Long> periodDurations = new HashMap<>();
			if (manifestData != null) {
				byte[] manifestBytes = manifestData.getBytes(Charset.defaultCharset());
				ByteArrayInputStream manifestStream = new ByteArrayInputStream(manifestBytes);

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					DocumentBuilder db = dbf.newDocumentBuilder();
					Document doc = db.parse(manifestStream);
					NodeList adaptationSets = doc.getElementsByTagName(PERIOD_TAG);
					for (int i = 0; i < adaptationSets.getLength(); i++) {
						Node periodNode = adaptationSets.item(i);
						Node id = periodNode.getAttributes().getNamedItem(ID_ATTRIBUTE);
						if (id != null) {
							String periodID = id.getNodeValue();
							Node durationNode = periodNode.getAttributes().getNamedItem(DURATION_ATTRIBUTE);
							if (durationNode != null) {
								// Stored as the period's duration in milliseconds, the unit the
								// loops below compare against.
								Long duration = AdRepository.parseDurationMs(durationNode.getNodeValue());
								periodDurations.put(periodID, duration);
							}
						}
					}
				} catch (Exception e) {
					// A failed XML parse drops any partial results, so every period falls back to
					// the manifest's total duration.
					periodDurations.clear();
					Logger.error(e);
				}

				// more than one period duration means a multi-period manifest
				player.getPlayerInfo().setMultiPeriod(periodDurations.size() > 1);

				// The DOM parse consumed the stream; reset rewinds it to the start so ExoPlayer
				// reads the full manifest.
				manifestStream.reset();
				manifest = manifestParser.parse(Uri.parse(manifestUri), manifestStream);
			} else {
				periodDurations.putAll(this.periodDurations);
			}

			if (manifestData == null) {
				player.setManifestUri(manifestUri);
			}

			if (manifest == null) {
				return null;
			}

			Representation.MultiSegmentRepresentation tiledFormat = null;
			long duration = 0;
			for (int index = 0; index < manifest.getPeriodCount(); index++) {

				Period period = manifest.getPeriod(index);
				if (period.id != null
						&& (trackFilter == null
						|| !period.id.toUpperCase(Locale.US).contains(trackFilter))) {

					long periodDuration;
					// A key mapped to null counts as 0 ms; a missing key falls back to the
					// manifest duration.
					if (periodDurations.get(period.id) != null) {
						Long durationMs = periodDurations.get(period.id);
						periodDuration = durationMs != null ? durationMs : 0;
					} else {
						periodDuration = manifest.durationMs;
					}

					for (AdaptationSet adaptationSet : period.adaptationSets) {
						long bestSuitableResolution = -1;
						for (Representation f : adaptationSet.representations) {

							boolean isKnownMimeType = MimeTypes.isImage(f.format.sampleMimeType);
							if ((isKnownMimeType || MimeTypes.isImage(f.format.containerMimeType))
									&& f instanceof Representation.MultiSegmentRepresentation) {

								Representation.MultiSegmentRepresentation f2 = (Representation.MultiSegmentRepresentation) f;
								long resolution = (long) f2.format.width * f2.format.height;

								if (player.getPlayerConfig().isHighestResolutionPreferred()) {
									if (bestSuitableResolution == -1 || resolution > bestSuitableResolution) {
										bestSuitableResolution = resolution;
										tiledFormat = f2;
									}
								} else {
									if (bestSuitableResolution == -1 || resolution < bestSuitableResolution) {
										bestSuitableResolution = resolution;
										tiledFormat = f2;
									}
								}
							}
						}
					}

					// A period without any image representation adds no entries.
					if (tiledFormat == null) {
						continue;
					}

					String grid = "";
					for (Descriptor thumbnail : tiledFormat.essentialProperties) {
						grid = thumbnail.value;
					}
					if (grid == null) {
						continue;
					}
					// resolution[0] holds the tile columns, resolution[1] the tile rows
					long[] resolution = parseResolution(resolutionPattern, grid);
					// These are the grid's first and second numbers. The cell loop below walks the
					// second as rows and the first as cells within a row, in reading order.
					long maxRows = resolution[0];
					long maxThumbs = resolution[1];
					if (maxRows <= 0
							|| maxThumbs <= 0) {
						continue;
					}

					long firstSegmentNumber = tiledFormat.getFirstSegmentNum();
					String baseUrlPrefix = getBaseUrlPrefix(tiledFormat);
					List<String> thumbnailUrlList = new ArrayList<>();
					// Converts the period duration from milliseconds to microseconds for
					// ExoPlayer; for example 60000 ms becomes 60000000.
					long segmentCount = tiledFormat.getSegmentCount(periodDuration * 1000);
					long thumbDurationMs = 0;
					for (int segmentIndex = 0; segmentIndex < segmentCount; segmentIndex++) {
						long segmentNumber = firstSegmentNumber + segmentIndex;
						// Spreads the tile's duration evenly over its cells, then converts
						// microseconds to milliseconds. Example: a 60000000 µs tile with a 5x4
						// grid gives 60000000 / 20 = 3000000, then / 1000 = 3000 ms per thumbnail.
						long segmentDuration = tiledFormat.getDurationUs(segmentNumber, -1) / (maxRows * maxThumbs) / 1000;
						String segmentUrl = tiledFormat.getSegmentUrl(segmentNumber)
								.resolveUriString(baseUrlPrefix);
						if (!thumbnailUrlList.contains(segmentUrl)) {
							thumbnailUrlList.add(segmentUrl);
						}

						boolean isLastSegment = false;
						for (int row = 0; row < maxThumbs && !isLastSegment; row++) {
							for (int cell = 0; cell < maxRows && !isLastSegment; cell++) {
								Format mediaFormat = tiledFormat.format;
								long imageWidth = mediaFormat.width;
								long imageHeight = mediaFormat.height;
								// A format with no known size cannot be split into cells, so the
								// cell is skipped without advancing time.
								if (imageWidth <= 0
										|| imageHeight <= 0) {
									continue;
								}

								long cellDuration = segmentDuration;
								// Trims the cell that would pass the period's end and stops this
								// tile there. Example: a 10000 ms period with 3000 ms cells; after
								// 9000 ms the next cell would reach 12000, so it gets 1000 ms and
								// isLastSegment ends the tile.
								if (thumbDurationMs + segmentDuration > periodDuration) {
									cellDuration = periodDuration - thumbDurationMs;
									isLastSegment = true;
								}
								thumbDurationMs += cellDuration;

								// Cell size is the image size divided by the grid. Example: a
								// 1600x900 image with grid 5x4 gives 320x225 cells, and cell 2 of
								// row 1 starts at (640, 225).
								long thumbWidth = imageWidth / maxRows;
								long thumbHeight = imageHeight / maxThumbs;
								int topLeftX = (int) (cell * thumbWidth);
								int topLeftY = (int) (row * thumbHeight);
								// duration is the running start time; each entry starts where the
								// previous one ended, across periods.
								VodItemInfo vodItemInfo = new VodItemInfo(duration,
										cellDuration,
										topLeftX,
										topLeftY,
										(int) thumbWidth,
										(int) thumbHeight,
										segmentUrl);

								vodItemInfoList.add(vodItemInfo);
								duration += cellDuration;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return vodItemInfoList;
	}

	/**
	 * Returns null without reading the stream when the media item has no resource configuration.
	 * With a cache data source, the stream goes straight to ExoPlayer's parser and can be narrowed
	 * to the configured tracks, with no license lookup or period-duration scan. Otherwise the
	 * bytes are read once and used for the license lookup, the ExoPlayer parse and a DOM scan for
	 * durations. Each filter step after that rebuilds the manifest with copy.
	 */
	@Override
	public DashManifest parse(Uri uri, InputStream inputStream) throws IOException {

		final AviaBaseResourceConfiguration resourceConfiguration =
				player.getMediaItem().getResourceConfiguration();
		if (resourceConfiguration == null) {
			return null;
		}

		// Stored for scheduleThumbnailLoad, which reads its configuration later.
		mediaItem = player.getMediaItem();

		manifestUri = uri.toString();
		player.setUri(AviaPlayer.UriType.URI_TYPE_MANIFEST,
				manifestUri);

		PlayerInfo playerInfo = player.getPlayerInfo();
		if (resourceConfiguration.getDataSource() instanceof CacheDataSource.Factory) {
			manifest = manifestParser.parse(uri,
					inputStream);

			if (resourceConfiguration.getMediaTracks() != null) {
				final List<StreamKey> tracks = resourceConfiguration.getMediaTracks();
				manifest = manifest.copy(tracks);
			}
		} else {

			byte[] manifestData = readStream(inputStream);
			// Sets the track filter only for DAI ad players; other items keep any earlier value.
			if (mediaItem instanceof DaiAdsPlayer) {
				trackFilter = ((DaiAdsPlayer) mediaItem).getAdTag();
			}

			String manifestXml = new String(manifestData, Charset.defaultCharset());
			resolveLicenseUrl(mediaItem, manifestXml);

			ByteArrayInputStream manifestStream = new ByteArrayInputStream(manifestData);
			manifest = manifestParser.parse(uri,
					manifestStream);

			// Load PeriodDurations
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				DocumentBuilder db = dbf.newDocumentBuilder();
				// ExoPlayer has read the stream to its end, so it is rewound before the DOM parse.
				manifestStream.reset();
				Document doc = db.parse(manifestStream);
				NodeList adaptationSets = doc.getElementsByTagName(PERIOD_TAG);
				for (int i = 0; i < adaptationSets.getLength(); i++) {
					Node periodNode = adaptationSets.item(i);
					Node id = periodNode.getAttributes().getNamedItem(ID_ATTRIBUTE);
					if (id != null) {
						String periodID = id.getNodeValue();
						Node durationNode = periodNode.getAttributes().getNamedItem(DURATION_ATTRIBUTE);
						if (durationNode != null) {
							Long duration = AdRepository.parseDurationMs(durationNode.getNodeValue());
							// Written into the field that loadThumbnails and the segment-count
							// step below read. Ids that appear again overwrite their old values.
							periodDurations.put(periodID, duration);
						}
					}
				}
			} catch (Exception e) {
				periodDurations.clear();
				Logger.error(e);
			}
		}

		if (manifest != null) {
			loadTimeMillis = System.currentTimeMillis();
			// A minimum buffer time of 0 or less is passed on as -1.
			playerInfo.setManifestMinBuffer(manifest.minBufferTimeMs > 0 ? manifest.minBufferTimeMs : -1);
			final AviaDeviceCapabilities deviceCapabilities = player.getDeviceCapabilities();

			// Validate Stream Type
			if (!manifest.dynamic
					&& resourceConfiguration.getContentType() != StreamType.VOD) {

				if (player.getPlayerConfig().isLiveFallbackEnabled()) {

					final boolean isLiveEdge = player.getPlayerInfo().isLiveEdge();
					player.getPlayerInfo().setLiveEdge(false);
					if (isLiveEdge) {
						player.setPlaybackLive(false);
					}
					player.setStreamType(StreamType.VOD);
					resourceConfiguration.setContentType(StreamType.VOD);
				}

				player.reportError(false,
						new AviaError.ResourceProviderError("Resource Configuration is 'Live', " +
								"But Manifest is not",
								null));
			} else if (manifest.dynamic) {
				// A dynamic manifest contradicts a VOD configuration and is reported. For DVR, the
				// playback state is refreshed instead.
				if (resourceConfiguration.getContentType() == StreamType.VOD) {
					player.reportError(false,
							new AviaError.ResourceProviderError("Resource Configuration is 'VoD', " +
									"But Manifest is not",
									null));
				} else if (resourceConfiguration.getContentType() == StreamType.DVR) {
					player.updatePlaybackState();
				}
			}

			// Drop preferred premium audio tracks the device cannot decode

			List<StreamKey> sourcePeriodFilters = new ArrayList<>();
			for (int periodIndex = 0; periodIndex < manifest.getPeriodCount(); periodIndex++) {

				Period period = manifest.getPeriod(periodIndex);
				int adaptationSetIndex = 0;
				for (AdaptationSet adaptationSet : period.adaptationSets) {
					int representationIndex = 0;
					for (Representation format : adaptationSet.representations) {

						String sampleMimeType = AdMediaUtils.getMimeType(format.format);
						if (MimeTypes.isAudio(sampleMimeType)) {

							// Drops an audio representation only when its MIME type is in
							// audioCodecPreferences and it is a Dolby format the device cannot
							// decode. Example: E-AC-3 on a device without Dolby Digital Plus is
							// dropped if preferred, but kept otherwise. All non-audio
							// representations are kept.
							if (!player.audioCodecPreferences.contains(sampleMimeType)
									|| !((sampleMimeType.equalsIgnoreCase(MimeTypes.AUDIO_AC3)
									&& !deviceCapabilities.isDolbyDigitalSupported())
									|| (sampleMimeType.equalsIgnoreCase(MimeTypes.AUDIO_E_AC3)
									&& !deviceCapabilities.isDolbyDigitalPlusSupported())
									|| (sampleMimeType.equalsIgnoreCase(MimeTypes.AUDIO_E_AC3_JOC)
									&& !deviceCapabilities.isDolbyAtmosSupported()))) {

								sourcePeriodFilters.add(new StreamKey(periodIndex,
										adaptationSetIndex,
										representationIndex));
							}
						} else {

							// Add All Video and Subtitle Tracks
							sourcePeriodFilters.add(new StreamKey(periodIndex,
									adaptationSetIndex,
									representationIndex));
						}

						representationIndex++;
					}
					adaptationSetIndex++;
				}
			}
			// copy keeps only the listed period, set and representation indices. Later passes
			// therefore recount indices against the new manifest.
			manifest = manifest.copy(sourcePeriodFilters);
		}

		// Check Tracks are supported by Device
		if (manifest != null) {

			// Counts every manifest that reaches this point, including reloads.
			playerInfo.getStatistics().setManifestLoadCount(playerInfo.getStatistics().getManifestLoadCount() + 1);
			List<StreamKey> periodFilter;
			// With premium audio disabled, every audio representation whose MIME type is in
			// audioCodecPreferences is removed in all periods. This takes precedence over the
			// language filter.
			if (player.getPlayerConfig().isPremiumAudioDisabled()) {

				periodFilter = new ArrayList<>();
				for (int periodIndex = 0; periodIndex < manifest.getPeriodCount(); periodIndex++) {
					int adaptationSetIndex = 0;
					for (AdaptationSet adaptationSet : manifest.getPeriod(periodIndex).adaptationSets) {
						int representationIndex = 0;
						for (Representation format : adaptationSet.representations) {

							String sampleMimeType = AdMediaUtils.getMimeType(format.format);
							if (MimeTypes.isAudio(sampleMimeType)) {

								// Do Not add a Premium Audio Track
								if (!player.audioCodecPreferences.contains(sampleMimeType)) {
									periodFilter.add(new StreamKey(periodIndex,
											adaptationSetIndex,
											representationIndex));
								}
							} else {

								// Add All Video and Subtitle Tracks
								periodFilter.add(new StreamKey(periodIndex,
										adaptationSetIndex,
										representationIndex));
							}

							representationIndex++;
						}
						adaptationSetIndex++;
					}
				}
				manifest = manifest.copy(periodFilter);
			} else if (player.getPlayerConfig().isLanguageFilterEnabled()) {

				periodFilter = new ArrayList<>();
				for (int periodIndex = 0; periodIndex < manifest.getPeriodCount(); periodIndex++) {

					Period period = manifest.getPeriod(periodIndex);
					// The premium-audio removal applies only in periods whose id matches the track
					// filter. Other periods keep all their audio.
					boolean labelMatch = matchesLabelFilter(period, trackFilter);
					int adaptationSetIndex = 0;
					for (AdaptationSet adaptationSet : period.adaptationSets) {
						int representationIndex = 0;
						for (Representation format : adaptationSet.representations) {

							String sampleMimeType = AdMediaUtils.getMimeType(format.format);
							if (MimeTypes.isAudio(sampleMimeType)) {

								if (labelMatch) {

									// Do Not add a Premium Audio Track
									if (!player.audioCodecPreferences.contains(sampleMimeType)) {
										periodFilter.add(new StreamKey(periodIndex,
												adaptationSetIndex,
												representationIndex));
									}
								} else {

									// Add All Audio in Periods not matching the label filter
									periodFilter.add(new StreamKey(periodIndex,
											adaptationSetIndex,
											representationIndex));
								}
							} else {

								// Add All Video and Subtitle Tracks in All Periods
								periodFilter.add(new StreamKey(periodIndex,
										adaptationSetIndex,
										representationIndex));
							}

							representationIndex++;
						}
						adaptationSetIndex++;
					}
				}
				manifest = manifest.copy(periodFilter);
			}

			// Update Manifest Duration
			long manifestDuration = manifest.availabilityStartTimeMs;
			// The duration is only sent when it is positive and an event sink is attached.
			if (manifest.durationMs > 0
					&& player.playerEventSink != null) {

				player.playerEventSink.setManifestDuration(manifest.durationMs);
			}

			// Load All Manifest Tracks
			final AviaDeviceCapabilities deviceCapabilities = player.getDeviceCapabilities();
			final List<StreamKey> sourcePeriodFilters = new ArrayList<>();
			boolean videoSupported = false;
			for (int i = 0; i < manifest.getPeriodCount(); i++) {
				Period period = manifest.getPeriod(i);
				int adaptationSetIndex = 0;
				for (AdaptationSet adaptationSet : period.adaptationSets) {
					int representationIndex = 0;
					for (Representation format : adaptationSet.representations) {
						// Keeps a representation only if the device can play it. Video must pass
						// the codec check and the Dolby Vision capability. HEVC is dropped on an
						// HEVC-capable device unless it is always allowed, HDR10 or HDR10+ is
						// supported, or its codec is preferred. Anything not audio or video is
						// always kept.
						boolean isSupportedByDevice = false;
						String sampleMimeType = AdMediaUtils.getMimeType(format.format);
						if (MimeTypes.isVideo(sampleMimeType)) {

							isSupportedByDevice = true;
							if (!AdMediaUtils.isCodecSupported(format.format)) {
								// Don't Add any Unhandled Codecs
								isSupportedByDevice = false;
							} else if (sampleMimeType.equalsIgnoreCase(MimeTypes.VIDEO_DOLBY_VISION)
									&& !deviceCapabilities.isDolbyVisionSupported()) {

								isSupportedByDevice = false;
							} else if (sampleMimeType.equalsIgnoreCase(MimeTypes.VIDEO_H265) &&
									deviceCapabilities.isHevcSupported() &&
									!player.getPlayerConfig().isHevcAlwaysAllowed() &&
									!deviceCapabilities.isHdr10Supported() &&
									!deviceCapabilities.isHdr10PlusSupported() &&
									!player.isPreferredMimeType(format.format.codecs)) {

								isSupportedByDevice = false;
							}

							// A maximum frame rate of -1 turns this cap off, and formats with an
							// unknown rate pass. Example: with a cap of 30, a 60 fps
							// representation is dropped.
							if (isSupportedByDevice
									&& player.getPlayerConfig().getMaxFrameRate() > -1
									&& format.format.frameRate > 0
									&& format.format.frameRate > player.getPlayerConfig().getMaxFrameRate()) {

								isSupportedByDevice = false;
							}

							if (isSupportedByDevice) {
								videoSupported = true;
							}
						} else if (MimeTypes.isAudio(sampleMimeType)) {

							// The three Dolby audio formats are decided by device capability
							// alone; only other audio goes through the general codec check.
							isSupportedByDevice = true;
							if (sampleMimeType.equalsIgnoreCase(MimeTypes.AUDIO_AC3)) {

								isSupportedByDevice = deviceCapabilities.isDolbyDigitalSupported();
							} else if (sampleMimeType.equalsIgnoreCase(MimeTypes.AUDIO_E_AC3)) {

								isSupportedByDevice = deviceCapabilities.isDolbyDigitalPlusSupported();
							} else if (sampleMimeType.equalsIgnoreCase(MimeTypes.AUDIO_E_AC3_JOC)) {

								isSupportedByDevice = deviceCapabilities.isDolbyAtmosSupported();
							} else if (!AdMediaUtils.isCodecSupported(format.format)) {

								// Don't Add any Unhandled Codecs
								isSupportedByDevice = false;
							}
						} else {

							// Add All Subtitle and other Tracks
							isSupportedByDevice = true;
						}

						if (isSupportedByDevice) {
							sourcePeriodFilters.add(new StreamKey(i,
									adaptationSetIndex,
									representationIndex));
						}
						representationIndex++;
					}
					adaptationSetIndex++;
				}
			}

			// Reported with true as the first argument when no video representation survives. The
			// trimmed manifest is still returned.
			if (!videoSupported) {
				player.reportError(true,
						new AviaError.ManifestError("No Video Renditions",
								null));
			}

			manifest = manifest.copy(sourcePeriodFilters);
			// Reset on every load, so a static manifest ends up with no refresh interval.
			playerInfo.setManifestRefreshInterval(-1);
			switch (resourceConfiguration.getContentType()) {
				case VOD:
				case LIVE:
					// A dynamic manifest is refreshed every minUpdatePeriodMs. A switch from a
					// live manifest to a static one resets live playback on the manifest URI.
					if (manifest.dynamic) {
						playerInfo.setManifestRefreshInterval(manifest.minUpdatePeriodMs);
					} else if (streamType != null
							&& streamType == StreamType.LIVE) {

						player.resetLive(manifestUri);
					}
					streamType = manifest.dynamic ? StreamType.LIVE : StreamType.VOD;
					break;
				case DVR:
					if (manifest.dynamic) {
						// Without a configured DVR window, it defaults to five update periods; for
						// example 2000 ms gives 10000 ms.
						if (player.getPlayerConfig().getDvrWindow() <= 0) {
							player.getPlayerConfig()
									.setDvrWindow(manifest.minUpdatePeriodMs * 5);
						}
						playerInfo.setManifestRefreshInterval(manifest.minUpdatePeriodMs);
					} else if (streamType != null
							&& streamType == StreamType.LIVE) {

						player.resetLive(manifestUri);
					}
					streamType = manifest.dynamic ? StreamType.LIVE : StreamType.VOD;
					if (streamType == StreamType.LIVE) {
						// Without an availability start time, the manifest time falls back to
						// milliseconds since midnight in the player's UTC time zone.
						if (manifestDuration == -1) {
							manifestDuration = AdMediaUtils.getMillisSinceMidnight(player.utcTimeZone);
						}
						player.setManifestTime(new AviaManifestTime(manifestDuration,
								player.utcTimeZone.getDisplayName(true, TimeZone.SHORT)));
					}

					// Gives the listener the segments built by an earlier thumbnail load right
					// away, before the new load posted below replaces them.
					ThumbnailListener listener = player.getThumbnailListener();
					if (listener != null
							&& !segments.isEmpty()) {

						listener.onThumbnailsLoaded(segments);
					}
					break;
			}

			// Schedule Thumbnail Load
			scheduleThumbnailLoad();

			// Check if Stream is Live
			isLive = manifest.dynamic;
			if (isLive) {
				segmentCount = (int) manifest.minUpdatePeriodMs;

				for (int periodIndex = 0; periodIndex < manifest.getPeriodCount(); periodIndex++) {
					for (AdaptationSet adaptationSet : manifest.getPeriod(periodIndex).adaptationSets) {
						for (Representation format : adaptationSet.representations) {
							// maxHeight only grows: it keeps the largest format bitrate seen
							// across all loads.
							if (format.format.bitrate > maxHeight) {
								maxHeight = format.format.bitrate;
							}
						}
					}
				}
			} else {
				for (int periodIndex = 0; periodIndex < manifest.getPeriodCount(); periodIndex++) {
					Period period = manifest.getPeriod(periodIndex);
					Long periodDuration = periodDurations.get(period.id);
					if (periodDuration == null) {
						periodDuration = manifest.durationMs;
					}
					for (AdaptationSet adaptationSet : period.adaptationSets) {
						for (Representation format : adaptationSet.representations) {
							if (format.format.bitrate > maxHeight) {
								maxHeight = format.format.bitrate;
							}
							// Only the first multi-segment representation found sets this value,
							// because after that it is no longer -1. Durations come from the field
							// filled in this parse, falling back to the manifest duration.
							if (segmentCount == -1
									&& format instanceof Representation.MultiSegmentRepresentation) {

								Representation.MultiSegmentRepresentation tiledFormat = (Representation.MultiSegmentRepresentation) format;
								segmentCount = (int) (tiledFormat.getDurationUs(tiledFormat.getFirstSegmentNum(),
										periodDuration) / 1000);
							}
						}
					}
				}
			}
		}
		return manifest;
	}
}
