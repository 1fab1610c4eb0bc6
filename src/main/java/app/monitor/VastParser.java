/*
 * Turns a VMAP or VAST ad response into an AdResponse tree of ad breaks, ads, creatives, media
 * files, companions, clicks and tracking entries. The input is either an http or https address to
 * download or raw XML text. parseResponse parses the document and then either walks each
 * vmap:AdBreak, passing every ad source back into parseResponse, or hands each VAST Ad element to
 * parseAd. parseAd calls parseResponse again for a wrapper's tag URI and merges the wrapped ads
 * into the wrapper ad, so the two methods recurse into each other. One Transformer and
 * StringWriter, used to serialize inline VAST, and one set of wrapper URIs being resolved are
 * shared by every call on an instance without synchronization.
 */
package app.monitor;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import utils.AdMediaUtils;
import ads.vast.AdResponse;
import ads.vast.AdResponse.AdResponseType;
import ads.vast.VastAd;
import ads.vast.VastAdBreak;
import ads.vast.VastAdSource;
import ads.vast.VastCompanion;
import ads.vast.VastCompanionResource;
import ads.vast.VastCompanionResource.ResourceType;
import ads.vast.VastCreative;
import ads.vast.VastCreative.CreativeType;
import ads.vast.VastCreativeClick;
import ads.vast.VastCreativeClick.ClickType;
import ads.vast.VastMedia;
import ads.vast.VastResponse;
import ads.vast.VastTracking;
import ads.vast.VmapResponse;

/**
 * An instance can parse many responses one after another, because the writer is cleared before
 * each use and each wrapper URI leaves the pending set once resolved. Two threads must not share
 * an instance, since both of those are plain shared fields.
 */
public class VastParser {
	/**
	 * parseResponse prepends xmlDeclaration only when the trimmed text does not already start with
	 * this prefix, so a document never ends up with two declarations.
	 */
	private final String xmlPrefix = "<?xml";
	private final String xmlDeclaration = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>";
	/**
	 * Matched as a literal qualified name. The DocumentBuilderFactory in parseResponse keeps its
	 * default, non-namespace-aware setting, and getElementsByTagName compares names
	 * case-sensitively, so only this exact prefix and case is recognized as VMAP.
	 */
	private final String vmapTagName = "vmap:VMAP";
	private final String vastTagName = "VAST";
	/**
	 * Serializes an inline VAST element found inside a VMAP ad source back into text so
	 * parseResponse can parse it as its own document. When this is null, any inline VAST of that
	 * kind makes parseResponse return null.
	 */
	private Transformer transformer;
	/**
	 * Reused for every inline VAST serialization. Its buffer is emptied before each transform and
	 * read into a String before the recursive parseResponse call, so a nested call reusing it
	 * cannot overwrite data that is still needed.
	 */
	private StringWriter writer;
	/**
	 * Holds the wrapper URIs whose responses are being fetched further up the current chain of
	 * parseAd and parseResponse calls. A wrapper that leads back to one of these URIs is not
	 * fetched again, which ends wrapper loops.
	 */
	private final Set<String> pendingWrapperUris = new HashSet<String>();
	
	public VastParser() {
		try {
			// The declaration is omitted because parseResponse adds its own before parsing the
			// serialized text. Indentation only adds whitespace text nodes, which getNodeText and
			// the name checks in the parsing loops skip.
			transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			writer = new StringWriter();
		}
		catch (Exception ex) {
			transformer = null;
		}
	}
	
	/**
	 * Attribute, text and CDATA nodes return their own value untrimmed. An element instead returns
	 * the first child whose trimmed value is non-empty, or that child's node name when its value
	 * is null. Whitespace-only text nodes are passed over, so an element containing only an
	 * element child named VAST yields "VAST". An element with no such child yields "", never null.
	 */
	private String getNodeText(Node node) {
		String result = "";
		if (node.getNodeValue() != null) {
			result = node.getNodeValue();
		}
		else {
			NodeList children = node.getChildNodes();
			if (children != null) {
				for (int i = 0; i < children.getLength(); i++) {
					Node child = children.item(i);
					if (child != null) {
						String value = child.getNodeValue();
						if (value != null) {
							value = value.trim();
						}
						else if (child.getNodeName() != null) {
							value = child.getNodeName().trim();
						}
						else {
							value = "";
						}
						if (!value.isEmpty()) {
							result = value;
							break;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Skips text, whitespace and comment nodes and returns the first real element child, or null
	 * when the node has none.
	 */
	private Node getFirstElementChild(Node node) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) != null && children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				return children.item(i);
			}
		}
		return null;
	}
	
	/**
	 * Converts a Duration text into milliseconds and returns -1 when the value has four or more
	 * colon-separated parts. An empty or non-numeric part throws NumberFormatException, which
	 * parseAd catches by dropping the whole ad.
	 */
	private long parseDuration(String value) {
		long result = -1;
		String[] parts = value.split(":");
		switch (parts.length) {
			case 1: // 30
				// A single number counts as seconds, so "30" gives 30 × 1000 = 30000.
				result = Long.parseLong(parts[0]) * 1000;
				break;
			case 2: // 00:30
				result = (Long.parseLong(parts[0])*3600 + Long.parseLong(parts[1])*60) * 1000;
				break;
			case 3: // 00:00:30
				if (parts[2].contains(".")) {
					String seconds = parts[2].substring(0, parts[2].indexOf("."));
					String milliseconds = parts[2].substring(parts[2].indexOf(".") + 1);
					
					result = (Long.parseLong(parts[0])*3600 + Long.parseLong(parts[1])*60 + Long.parseLong(seconds)) * 1000;
					result = result + Long.parseLong(milliseconds);
				}
				else {
					// Hours, minutes and seconds: "00:01:30" gives (0 × 3600 + 1 × 60 + 30) × 1000
					// = 90000.
					result = (Long.parseLong(parts[0])*3600 + Long.parseLong(parts[1])*60 + Long.parseLong(parts[2])) * 1000;
				}
				break;
			default: // 00:00:00:30
				// Not supported
				break;
		}
		return result;
	}
	
	/**
	 * Builds one VastAd from an Ad element, reading either its InLine or its Wrapper child. Any
	 * exception in the nested parsing, such as a non-numeric bitrate, width or height, is reported
	 * to response, and null is returned so the caller drops the ad. baseUri is the scheme prefix
	 * used to make relative wrapper URIs absolute.
	 */
	private VastAd parseAd(AdResponse response, Node node, String baseUri) {
		VastAd result = null;
		try {
			result = new VastAd();
			NamedNodeMap adAttributes = node.getAttributes();
			Node attribute = adAttributes.getNamedItem("id");
			if (attribute != null) {
				result.setAdId(getNodeText(attribute));
			}
			attribute = adAttributes.getNamedItem("sequence");
			if (attribute != null) {
				result.setSequence(getNodeText(attribute));
			}
			NodeList children = node.getChildNodes();
			if (children != null) {
				for (int i = 0; i < children.getLength(); i++) {
					Node child = children.item(i);
					// Text and comment children report names such as #text and #comment, so they
					// match no branch here or in the nested loops and are skipped.
					if (child.getNodeName().equalsIgnoreCase("Inline")) {
						NodeList inlineChildren = child.getChildNodes();
						if (inlineChildren != null) {
							for (int j = 0; j < inlineChildren.getLength(); j++) {
								Node inlineChild = inlineChildren.item(j);
								if (inlineChild.getNodeName().equalsIgnoreCase("AdSystem")) {
									result.setAdSystem(getNodeText(inlineChild));
								}
								else if (inlineChild.getNodeName().equalsIgnoreCase("Error")) {
									// Single-valued fields like Error, AdSystem and AdTitle keep
									// the last occurrence, while each Impression is appended as a
									// separate tracking entry of type impression.
									result.setErrorUri(getNodeText(inlineChild));
								}
								else if (inlineChild.getNodeName().equalsIgnoreCase("Impression")) {
									VastTracking impression = new VastTracking();
									impression.setType("impression");
									impression.setValue(getNodeText(inlineChild));
									result.addImpression(impression);
								}
								else if (inlineChild.getNodeName().equalsIgnoreCase("AdTitle")) {
									result.setTitle(getNodeText(inlineChild));
								}
								else if (inlineChild.getNodeName().equalsIgnoreCase("Description")) {
									result.setDescription(getNodeText(inlineChild));
								}
								else if (inlineChild.getNodeName().equalsIgnoreCase("Creatives")) {
									NodeList creativesChildren = inlineChild.getChildNodes();
									if (creativesChildren != null) {
										for (int k = 0; k < creativesChildren.getLength(); k++) {
											Node creativeNode = creativesChildren.item(k);
											if (creativeNode != null && creativeNode.getNodeName().equalsIgnoreCase("Creative")) {
												VastCreative creative = new VastCreative();
												// The creative is added before it is filled in.
												// Later setters act on the same object, so the ad
												// still sees the attributes and children read below.
												result.addCreative(creative);
												NamedNodeMap creativeAttributes = creativeNode.getAttributes();
												if (creativeAttributes != null) {
													attribute = creativeAttributes.getNamedItem("id");
													if (attribute != null) {
														creative.setId(getNodeText(attribute));
													}
													attribute = creativeAttributes.getNamedItem("sequence");
													if (attribute != null) {
														creative.setSequence(getNodeText(attribute));
													}
													attribute = creativeAttributes.getNamedItem("adId");
													if (attribute != null) {
														creative.setAdId(getNodeText(attribute));
													}
												}
												NodeList creativeChildren = creativeNode.getChildNodes();
												if (creativeChildren != null) {
													for (int l = 0; l < creativeChildren.getLength(); l++) {
														Node creativeChild = creativeChildren.item(l);
														if (creativeChild.getNodeName().equalsIgnoreCase("Linear")) {
															// The type follows whichever of Linear, NonLinear or
															// CompanionAds comes last inside the Creative.
															creative.setType(CreativeType.LINEAR);
															NodeList linearChildren = creativeChild.getChildNodes();
															if (linearChildren != null) {
																for (int m = 0; m < linearChildren.getLength(); m++) {
																	Node linearChild = linearChildren.item(m);
																	if (linearChild.getNodeName().equalsIgnoreCase("Duration")) {
																		creative.setDuration(parseDuration(getNodeText(linearChild)));
																	}
																	else if (linearChild.getNodeName().equalsIgnoreCase("TrackingEvents")) {
																		NodeList trackingChildren = linearChild.getChildNodes();
																		if (trackingChildren != null) {
																			for (int n = 0; n < trackingChildren.getLength(); n++) {
																				Node trackingChild = trackingChildren.item(n);
																				if (trackingChild.getNodeName().equalsIgnoreCase("Tracking")) {
																					VastTracking tracking = new VastTracking();
																					NamedNodeMap trackingAttributes = trackingChild.getAttributes();
																					if (trackingAttributes != null) {
																						// A Tracking element without an event attribute is
																						// dropped. When present, the event name becomes the
																						// type and the element text, usually a URL, becomes
																						// the value.
																						attribute = trackingAttributes.getNamedItem("event");
																						if (attribute != null) {
																							tracking.setType(getNodeText(attribute));
																							tracking.setValue(getNodeText(trackingChild));
																							creative.addTracking(tracking);
																						}
																					}
																				}
																			}
																		}
																	}
																	else if (linearChild.getNodeName().equalsIgnoreCase("VideoClicks")) {
																		NodeList clicksChildren = linearChild.getChildNodes();
																		if (clicksChildren != null) {
																			for (int n = 0; n < clicksChildren.getLength(); n++) {
																				Node clicksChild = clicksChildren.item(n);
																				VastCreativeClick click = null;
																				if (clicksChild.getNodeName().equalsIgnoreCase("ClickThrough")) {
																					click = new VastCreativeClick();
																					click.setType(ClickType.CLICK_THROUGH);
																					click.setUri(getNodeText(clicksChild));
																				}
																				else if (clicksChild.getNodeName().equalsIgnoreCase("ClickTracking")) {
																					click = new VastCreativeClick();
																					click.setType(ClickType.CLICK_TRACK);
																					click.setUri(getNodeText(clicksChild));
																				}
																				else {
																					// Any child that is neither ClickThrough nor
																					// ClickTracking, including whitespace text, is
																					// skipped here, so a null click never reaches
																					// addClick.
																					continue;
																				}
																				creative.addClick(click);
																			}
																		}
																	}
																	else if (linearChild.getNodeName().equalsIgnoreCase("MediaFiles")) {
																		NodeList mediaChildren = linearChild.getChildNodes();
																		if (mediaChildren != null) {
																			for (int n = 0; n < mediaChildren.getLength(); n++) {
																				Node mediaChild = mediaChildren.item(n);
																				if (mediaChild.getNodeName().equalsIgnoreCase("MediaFile")) {
																					VastMedia media = new VastMedia();
																					// The media URI is the element's trimmed text or
																					// CDATA content, and the attributes below are
																					// optional.
																					media.setUri(getNodeText(mediaChild));
																					NamedNodeMap mediaAttributes = mediaChild.getAttributes();
																					if (mediaAttributes != null) {
																						attribute = mediaAttributes.getNamedItem("delivery");
																						if (attribute != null) {
																							media.setDelivery(getNodeText(attribute));
																						}
																						attribute = mediaAttributes.getNamedItem("type");
																						if (attribute != null) {
																							media.setMimeType(getNodeText(attribute));
																						}
																						attribute = mediaAttributes.getNamedItem("bitrate");
																						if (attribute != null) {
																							// bitrate, width and height must be plain integers
																							// or the whole ad is discarded. The boolean
																							// attributes never fail: Boolean.parseBoolean gives
																							// true only for "true" in any case, and false for
																							// anything else.
																							media.setBitrate(Long.parseLong(getNodeText(attribute)));
																						}
																						attribute = mediaAttributes.getNamedItem("width");
																						if (attribute != null) {
																							media.setWidth(Integer.parseInt(getNodeText(attribute)));
																						}
																						attribute = mediaAttributes.getNamedItem("height");
																						if (attribute != null) {
																							media.setHeight(Integer.parseInt(getNodeText(attribute)));
																						}
																						attribute = mediaAttributes.getNamedItem("scalable");
																						if (attribute != null) {
																							media.setScalable(Boolean.parseBoolean(getNodeText(attribute)));
																						}
																						attribute = mediaAttributes.getNamedItem("maintainAspectRatio");
																						if (attribute != null) {
																							media.setMaintainAspectRatio(Boolean.parseBoolean(getNodeText(attribute)));
																						}
																						attribute = mediaAttributes.getNamedItem("apiFramework");
																						if (attribute != null) {
																							media.setApiFramework(getNodeText(attribute));
																						}
																					}
																					creative.addMedia(media);
																				}
																			}
																		}
																	}
																}
															}
														}
														else if (creativeChild.getNodeName().equalsIgnoreCase("NonLinear")) {
															// For NonLinear only the type is recorded, and its
															// children are not read.
															creative.setType(CreativeType.NON_LINEAR);
														}
														else if (creativeChild.getNodeName().equalsIgnoreCase("CompanionAds")) {
															creative.setType(CreativeType.COMPANION);
															NodeList companionAdsChildren = creativeChild.getChildNodes();
															if (companionAdsChildren != null) {
																for (int m = 0; m < companionAdsChildren.getLength(); m++) {
																	Node companionAdsChild = companionAdsChildren.item(m);
																	if (companionAdsChild.getNodeName().equalsIgnoreCase("Companion")) {
																		VastCompanion companion = new VastCompanion();
																		creative.addCompanion(companion);
																		NamedNodeMap companionAttributes = companionAdsChild.getAttributes();
																		if (companionAttributes != null) {
																			attribute = companionAttributes.getNamedItem("width");
																			if (attribute != null) {
																				// Companion width and height follow the same integer
																				// rule as media attributes, so a bad value drops the
																				// whole ad.
																				companion.setWidth(Integer.parseInt(getNodeText(attribute)));
																			}
																			attribute = companionAttributes.getNamedItem("height");
																			if (attribute != null) {
																				companion.setHeight(Integer.parseInt(getNodeText(attribute)));
																			}
																			attribute = companionAttributes.getNamedItem("id");
																			if (attribute != null) {
																				companion.setCompanionId(getNodeText(attribute));
																			}
																			attribute = companionAttributes.getNamedItem("apiFramework");
																			if (attribute != null) {
																				companion.setApiFramework(getNodeText(attribute));
																			}
																		}
																		NodeList companionChildren = companionAdsChild.getChildNodes();
																		if (companionChildren != null) {
																			for (int n = 0; n < companionChildren.getLength(); n++) {
																				Node companionChild = companionChildren.item(n);
																				if (companionChild.getNodeName().equalsIgnoreCase("StaticResource")) {
																					VastCompanionResource resource = new VastCompanionResource();
																					resource.setType(ResourceType.STATIC);
																					resource.setData(getNodeText(companionChild));
																					companion.addResource(resource);
																				}
																				else if (companionChild.getNodeName().equalsIgnoreCase("HTMLResource") ||
																					companionChild.getNodeName().equalsIgnoreCase("IFrameResource")) {
																					
																					VastCompanionResource resource = new VastCompanionResource();
																					resource.setType(ResourceType.HTML);
																					resource.setData(getNodeText(companionChild));
																					companion.addResource(resource);
																				}
																				else if (companionChild.getNodeName().equalsIgnoreCase("TrackingEvents")) {
																					NodeList trackingChildren = companionChild.getChildNodes();
																					if (trackingChildren != null) {
																						for (int o = 0; o < trackingChildren.getLength(); o++) {
																							Node trackingChild = trackingChildren.item(o);
																							if (trackingChild.getNodeName().equalsIgnoreCase("Tracking")) {
																								VastTracking tracking = new VastTracking();
																								NamedNodeMap trackingAttributes = trackingChild.getAttributes();
																								if (trackingAttributes != null) {
																									attribute = trackingAttributes.getNamedItem("event");
																									if (attribute != null) {
																										tracking.setType(getNodeText(attribute));
																										tracking.setValue(getNodeText(trackingChild));
																										companion.addTracking(tracking);
																									}
																								}
																							}
																						}
																					}
																				}
																				else if (companionChild.getNodeName().equalsIgnoreCase("CompanionClickThrough")) {
																					// CompanionClickThrough becomes a click-through
																					// entry on the companion rather than on the
																					// creative.
																					VastCreativeClick click = new VastCreativeClick();
																					click.setType(ClickType.CLICK_THROUGH);
																					click.setUri(getNodeText(companionChild));
																					companion.addClick(click);
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					else if (child.getNodeName().equalsIgnoreCase("Wrapper")) {
						// A wrapper ad can carry its own impressions and creatives, which are
						// recorded first. The ads it points to are merged in afterwards when
						// VASTAdTagURI is reached.
						NamedNodeMap wrapperAttributes = child.getAttributes();
						if (wrapperAttributes != null) {
							attribute = wrapperAttributes.getNamedItem("allowMultipleAds");
							if (attribute != null) {
								result.setAllowMultipleAds(Boolean.parseBoolean(getNodeText(attribute)));
							}
						}
						NodeList wrapperChildren = child.getChildNodes();
						if (wrapperChildren != null) {
							for (int j = 0; j < wrapperChildren.getLength(); j++) {
								Node wrapperChild = wrapperChildren.item(j);
								if (wrapperChild.getNodeName().equalsIgnoreCase("AdSystem")) {
									result.setAdSystem(getNodeText(wrapperChild));
								}
								else if (wrapperChild.getNodeName().equalsIgnoreCase("Error")) {
									result.setErrorUri(getNodeText(wrapperChild));
								}
								else if (wrapperChild.getNodeName().equalsIgnoreCase("Impression")) {
									VastTracking impression = new VastTracking();
									impression.setType("impression");
									impression.setValue(getNodeText(wrapperChild));
									result.addImpression(impression);
								}
								else if (wrapperChild.getNodeName().equalsIgnoreCase("Creatives")) {
									NodeList creativesChildren = wrapperChild.getChildNodes();
									if (creativesChildren != null) {
										for (int k = 0; k < creativesChildren.getLength(); k++) {
											Node creativeNode = creativesChildren.item(k);
											if (creativeNode != null && creativeNode.getNodeName().equalsIgnoreCase("Creative")) {
												VastCreative creative = new VastCreative();
												NamedNodeMap creativeAttributes = creativeNode.getAttributes();
												if (creativeAttributes != null) {
													attribute = creativeAttributes.getNamedItem("id");
													if (attribute != null) {
														creative.setId(getNodeText(attribute));
													}
													attribute = creativeAttributes.getNamedItem("sequence");
													if (attribute != null) {
														creative.setSequence(getNodeText(attribute));
													}
													attribute = creativeAttributes.getNamedItem("adId");
													if (attribute != null) {
														creative.setAdId(getNodeText(attribute));
													}
												}
												// Unlike the inline branch, the wrapper branch reads
												// the creative's attributes before adding it. The
												// result is the same, because the object reference
												// is shared.
												result.addCreative(creative);
												NodeList creativeChildren = creativeNode.getChildNodes();
												if (creativeChildren != null) {
													for (int l = 0; l < creativeChildren.getLength(); l++) {
														Node creativeChild = creativeChildren.item(l);
														if (creativeChild.getNodeName().equalsIgnoreCase("Linear")) {
															creative.setType(CreativeType.LINEAR);
															NodeList linearChildren = creativeChild.getChildNodes();
															if (linearChildren != null) {
																for (int m = 0; m < linearChildren.getLength(); m++) {
																	Node linearChild = linearChildren.item(m);
																	if (linearChild.getNodeName().equalsIgnoreCase("Duration")) {
																		creative.setDuration(parseDuration(getNodeText(linearChild)));
																	}
																	else if (linearChild.getNodeName().equalsIgnoreCase("TrackingEvents")) {
																		NodeList trackingChildren = linearChild.getChildNodes();
																		if (trackingChildren != null) {
																			for (int n = 0; n < trackingChildren.getLength(); n++) {
																				Node trackingChild = trackingChildren.item(n);
																				if (trackingChild.getNodeName().equalsIgnoreCase("Tracking")) {
																					VastTracking tracking = new VastTracking();
																					NamedNodeMap trackingAttributes = trackingChild.getAttributes();
																					if (trackingAttributes != null) {
																						attribute = trackingAttributes.getNamedItem("event");
																						if (attribute != null) {
																							tracking.setType(getNodeText(attribute));
																							tracking.setValue(getNodeText(trackingChild));
																							creative.addTracking(tracking);
																						}
																					}
																				}
																			}
																		}
																	}
																	else if (linearChild.getNodeName().equalsIgnoreCase("VideoClicks")) {
																		NodeList clicksChildren = linearChild.getChildNodes();
																		if (clicksChildren != null) {
																			for (int n = 0; n < clicksChildren.getLength(); n++) {
																				Node clicksChild = clicksChildren.item(n);
																				VastCreativeClick click = null;
																				if (clicksChild.getNodeName().equalsIgnoreCase("ClickThrough")) {
																					click = new VastCreativeClick();
																					click.setType(ClickType.CLICK_THROUGH);
																					click.setUri(getNodeText(clicksChild));
																				}
																				else if (clicksChild.getNodeName().equalsIgnoreCase("ClickTracking")) {
																					click = new VastCreativeClick();
																					click.setType(ClickType.CLICK_TRACK);
																					click.setUri(getNodeText(clicksChild));
																				}
																				else {
																					continue;
																				}
																				creative.addClick(click);
																			}
																		}
																	}
																}
															}
														}
														else if (creativeChild.getNodeName().equalsIgnoreCase("NonLinear")) {
															creative.setType(CreativeType.NON_LINEAR);
														}
														else if (creativeChild.getNodeName().equalsIgnoreCase("CompanionAds")) {
															creative.setType(CreativeType.COMPANION);
															NodeList companionAdsChildren = creativeChild.getChildNodes();
															if (companionAdsChildren != null) {
																for (int m = 0; m < companionAdsChildren.getLength(); m++) {
																	Node companionAdsChild = companionAdsChildren.item(m);
																	if (companionAdsChild.getNodeName().equalsIgnoreCase("Companion")) {
																		VastCompanion companion = new VastCompanion();
																		creative.addCompanion(companion);
																		NamedNodeMap companionAttributes = companionAdsChild.getAttributes();
																		if (companionAttributes != null) {
																			attribute = companionAttributes.getNamedItem("width");
																			if (attribute != null) {
																				companion.setWidth(Integer.parseInt(getNodeText(attribute)));
																			}
																			attribute = companionAttributes.getNamedItem("height");
																			if (attribute != null) {
																				companion.setHeight(Integer.parseInt(getNodeText(attribute)));
																			}
																			attribute = companionAttributes.getNamedItem("id");
																			if (attribute != null) {
																				companion.setCompanionId(getNodeText(attribute));
																			}
																			attribute = companionAttributes.getNamedItem("apiFramework");
																			if (attribute != null) {
																				companion.setApiFramework(getNodeText(attribute));
																			}
																		}
																		NodeList companionChildren = companionAdsChild.getChildNodes();
																		if (companionChildren != null) {
																			for (int n = 0; n < companionChildren.getLength(); n++) {
																				Node companionChild = companionChildren.item(n);
																				if (companionChild.getNodeName().equalsIgnoreCase("StaticResource")) {
																					VastCompanionResource resource = new VastCompanionResource();
																					resource.setType(ResourceType.STATIC);
																					resource.setData(getNodeText(companionChild));
																					companion.addResource(resource);
																				}
																				else if (companionChild.getNodeName().equalsIgnoreCase("HTMLResource")) {
																					
																					VastCompanionResource resource = new VastCompanionResource();
																					resource.setType(ResourceType.HTML);
																					resource.setData(getNodeText(companionChild));
																					companion.addResource(resource);
																				}
																				else if (companionChild.getNodeName().equalsIgnoreCase("TrackingEvents")) {
																					NodeList trackingChildren = companionChild.getChildNodes();
																					if (trackingChildren != null) {
																						for (int o = 0; o < trackingChildren.getLength(); o++) {
																							Node trackingChild = trackingChildren.item(o);
																							if (trackingChild.getNodeName().equalsIgnoreCase("Tracking")) {
																								VastTracking tracking = new VastTracking();
																								NamedNodeMap trackingAttributes = trackingChild.getAttributes();
																								if (trackingAttributes != null) {
																									attribute = trackingAttributes.getNamedItem("event");
																									if (attribute != null) {
																										tracking.setType(getNodeText(attribute));
																										tracking.setValue(getNodeText(trackingChild));
																										companion.addTracking(tracking);
																									}
																								}
																							}
																						}
																					}
																				}
																				else if (companionChild.getNodeName().equalsIgnoreCase("CompanionClickThrough")) {
																					VastCreativeClick click = new VastCreativeClick();
																					click.setType(ClickType.CLICK_THROUGH);
																					click.setUri(getNodeText(companionChild));
																					companion.addClick(click);
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
								else if (wrapperChild.getNodeName().equalsIgnoreCase("VASTAdTagURI")) {
									String wrapperUri = getNodeText(wrapperChild);
									// convert relative path to absolute path
									if (!wrapperUri.startsWith("http://") && !wrapperUri.startsWith("https://")) {
										if (!wrapperUri.startsWith("//")) {
											wrapperUri = "//" + wrapperUri;
										}
										if (baseUri == null) {
											wrapperUri = "http:" + wrapperUri;
										}
										else {
											wrapperUri = baseUri + wrapperUri;
										}
									}
									result.setWrapperUri(wrapperUri);
									AdResponse wrapperResponse = null;
									// add returns false when this URI is already being resolved
									// higher in the chain, for example when wrapper A leads to B
									// and B leads back to A. The fetch is then skipped and
									// wrapperResponse stays null. Removing the URI in finally,
									// even after a failure, lets a sibling ad resolve the same URI
									// again.
									if (pendingWrapperUris.add(wrapperUri)) {
										try {
											// Downloads and parses the wrapped document. This may
											// itself resolve further wrappers, so impressions and
											// creatives from every level end up merged into this
											// ad.
											wrapperResponse = parseResponse(wrapperUri);
										}
										finally {
											pendingWrapperUris.remove(wrapperUri);
										}
									}
									if (wrapperResponse != null) {
										// Only a VAST result is merged. A VMAP, a null result or
										// an ad list with no entries leaves the wrapper ad with
										// just its own data.
										if (wrapperResponse.getType() == AdResponseType.VAST) {
											VastResponse wrapperVastResponse = (VastResponse)wrapperResponse;
											if (wrapperVastResponse.getAds() != null) {
												// Impressions and creatives from every ad of the
												// wrapped response are appended after this ad's own
												// entries, in document order.
												for (VastAd wrapperAd : wrapperVastResponse.getAds()) {
													if (wrapperAd.getImpressions() != null) {
														for (VastTracking impression : wrapperAd.getImpressions()) {
															result.addImpression(impression);
														}
													}
													if (wrapperAd.getCreatives() != null) {
														for (VastCreative creative : wrapperAd.getCreatives()) {
															result.addCreative(creative);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception ex) {
			// The error goes to the enclosing response, and the half-built ad is discarded rather
			// than returned.
			response.reportError(ex);
			result = null;
		}
		return result;
	}
	
	/**
	 * Accepts either an http or https address, which is downloaded, or raw XML text. It returns a
	 * VmapResponse or VastResponse, or null when the text is not VMAP or VAST or fails before a
	 * response object exists. It is called recursively for VMAP ad sources and, through parseAd,
	 * for VAST wrappers.
	 */
	public AdResponse parseResponse(String uri) {
		AdResponse result = null;
		
		String baseUri = null;
		String xml = null;
		
		try {
			// 檢查是否為有效的 URI，有效的 URI 就需要先透過網路下載
			if (uri.startsWith("http://")) {
				// baseUri keeps only the scheme and colon, so a protocol-relative "//host/path"
				// found inside this document can be joined to it directly.
				baseUri = "http:";
				xml = AdMediaUtils.loadContentFromUri(null, uri, new HashMap<String, String>(), 15000).trim();
			}
			else if (uri.startsWith("https://")) {
				baseUri = "https:";
				xml = AdMediaUtils.loadContentFromUri(null, uri, new HashMap<String, String>(), 15000).trim();
			}
			else {
				// Anything without an http or https prefix is treated as XML, including the
				// serialized inline VAST and the VASTData text passed in from the VMAP branch.
				baseUri = null;
				xml = uri.trim();
			}
			
			// 串上宣告內容
			if (!xml.startsWith(xmlPrefix)) {
				xml = xmlDeclaration + xml;
			}
			
			// 開始解析
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// keep downloaded XML from loading external entities, where the parser supports these features
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}
			catch (ParserConfigurationException ex) {
				// the platform parser does not support these features
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new ByteArrayInputStream(xml.getBytes()));
			
			// VMAP is checked first and searched across the whole document, so a VMAP that embeds
			// VAST elements is still handled as VMAP.
			NodeList nodeList = doc.getElementsByTagName(vmapTagName);
			if (nodeList != null && nodeList.getLength() > 0) {
				result = new VmapResponse();
				result.setType(AdResponseType.VMAP);
				
				Node vmapNode = null;
				for (int i = 0; i < nodeList.getLength(); i++) {
					vmapNode = nodeList.item(i);
					if (vmapNode.getNodeName().equalsIgnoreCase(vmapTagName)) {
						break;
					}
				}
				if (vmapNode != null) {
					NodeList vmapChildren = vmapNode.getChildNodes();
					for (int i = 0; i < vmapChildren.getLength(); i++) {
						Node vmapChild = vmapChildren.item(i);
						if (vmapChild.getNodeName().equalsIgnoreCase("vmap:AdBreak")) {
							VastAdBreak adBreak = new VastAdBreak();
							
							// 取得 attribute 屬性值
							NamedNodeMap attrs = vmapChild.getAttributes();
							// Attribute values are stored exactly as given, without trimming or
							// converting timeOffset to a number.
							Node item = attrs.getNamedItem("breakType");
							if (item != null) {
								adBreak.setType(getNodeText(item));
							}
							item = attrs.getNamedItem("timeOffset");
							if (item != null) {
								adBreak.setTimeOffset(getNodeText(item));
							}
							((VmapResponse)result).addAdBreak(adBreak);
							
							// 取得子節點
							NodeList adBreakChildren = vmapChild.getChildNodes();
							for (int j = 0; j < adBreakChildren.getLength(); j++) {
								Node adBreakChild = adBreakChildren.item(j);
								if (adBreakChild.getNodeName().equalsIgnoreCase("vmap:AdSource")) {
									VastAdSource adSource = new VastAdSource();
									
									// 取得 AdSource 屬性值
									NamedNodeMap adSourceAttrs = adBreakChild.getAttributes();
									if (adSourceAttrs != null) {
										item = adSourceAttrs.getNamedItem("allowMultipleAds");
										if (item != null) {
											adSource.setAllowMultipleAds(Boolean.parseBoolean(getNodeText(item)));
										}
										item = adSourceAttrs.getNamedItem("followRedirects");
										if (item != null) {
											adSource.setFollowRedirects(Boolean.parseBoolean(getNodeText(item)));
										}
										item = adSourceAttrs.getNamedItem("id");
										if (item != null) {
											adSource.setId(getNodeText(item));
										}
									}
									
									// 取得 AdSource 子節點
									NodeList adSourceChildren = adBreakChild.getChildNodes();
									if (adSourceChildren != null && adSourceChildren.getLength() > 0) {
										for (int k = 0; k < adSourceChildren.getLength(); k++) {
											Node adSourceChild = adSourceChildren.item(k);
											// Embedded VAST is accepted under either VASTData or
											// vmap:VASTAdData. Its content is either CDATA or text
											// holding XML, or a VAST element.
											if (adSourceChild.getNodeName().equalsIgnoreCase("VASTData") || 
												adSourceChild.getNodeName().equalsIgnoreCase("vmap:VASTAdData")) {
												
												String data = getNodeText(adSourceChild);
												// getNodeText yields the name "VAST" when the first
												// non-blank child is a VAST element rather than
												// text. In that case the element is serialized back
												// to XML, and any other text is passed on as it
												// stands.
												if (data.equalsIgnoreCase("VAST")) {
													// 判斷是否為有效的 VAST XML 物件
													Node vastElement = getFirstElementChild(adSourceChild);
													if (vastElement != null && transformer != null) {
														// Clears the shared buffer and releases its extra
														// capacity so the previous serialization does not
														// leak into this one.
														writer.getBuffer().setLength(0);
														writer.getBuffer().trimToSize();
														transformer.transform(new DOMSource(vastElement), new StreamResult(writer));
														data = writer.getBuffer().toString();
													}
													else {
														// Returns null from the whole call. Ad breaks
														// already parsed are discarded with it.
														return null;
													}
												}
												// The nested parse may return null, and the source
												// is still added with that null content.
												adSource.setContent(parseResponse(data));
												adBreak.addAdSource(adSource);
											}
											else if (adSourceChild.getNodeName().equalsIgnoreCase("AdTagURI")) {
												// Relative tag URIs are resolved in the same way as
												// wrapper URIs in parseAd, using this document's
												// scheme or http when it came as raw XML.
												String vastUri = getNodeText(adSourceChild);
												// convert relative path to absolute path
												if (!vastUri.startsWith("http://") && !vastUri.startsWith("https://")) {
													if (!vastUri.startsWith("//")) {
														vastUri = "//" + vastUri;
													}
													if (baseUri == null) {
														vastUri = "http:" + vastUri;
													}
													else {
														vastUri = baseUri + vastUri;
													}
												}
												adSource.setContent(parseResponse(vastUri));
												adBreak.addAdSource(adSource);
											}
										}
									}
								}
								else if (adBreakChild.getNodeName().equalsIgnoreCase("vmap:TrackingEvents")) {
									NodeList trackingEventsChildren = adBreakChild.getChildNodes();
									for (int k = 0; k < trackingEventsChildren.getLength(); k++) {
										Node trackingEventsChild = trackingEventsChildren.item(k);
										if (trackingEventsChild.getNodeName().equalsIgnoreCase("vmap:Tracking")) {
											VastTracking tracking = new VastTracking();
											// Only vmap:Tracking elements with an event attribute
											// are kept, with the event as type and the element
											// text as value.
											item = trackingEventsChild.getAttributes().getNamedItem("event");
											if (item != null) {
												tracking.setType(getNodeText(item));
												tracking.setValue(getNodeText(trackingEventsChild));
												adBreak.addTracking(tracking);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			else {
				// Reached only when no vmap:VMAP element exists. A document with neither tag
				// leaves result null.
				nodeList = doc.getElementsByTagName(vastTagName);
				if (nodeList != null && nodeList.getLength() > 0) {
					result = new VastResponse();
					result.setType(AdResponseType.VAST);
					
					Node vastNode = null;
					for (int i = 0; i < nodeList.getLength(); i++) {
						vastNode = nodeList.item(i);
						if (vastNode.getNodeName().equalsIgnoreCase(vastTagName)) {
							break;
						}
					}
					if (vastNode != null) {
						Node item = vastNode.getAttributes().getNamedItem("version");
						String str = getNodeText(item);
						((VastResponse)result).setVersion(str == null ? "" : str);
						NodeList vastChildren = vastNode.getChildNodes();
						for (int i = 0; i < vastChildren.getLength(); i++) {
							Node vastChild = vastChildren.item(i);
							if (vastChild.getNodeName().equalsIgnoreCase("Ad")) {
								// result is passed so parseAd can report its own errors. An ad
								// that fails to parse returns null and is left out, while the
								// other ads still load.
								VastAd ad = parseAd(result, vastChild, baseUri);
								if (ad != null) {
									((VastResponse)result).addAd(ad);
								}
							}
						}
					}
				}
			}
		}
		catch (Exception ex) {
			// An exception before a response object exists, such as a failed download or malformed
			// XML, is dropped and null is returned. Later failures are reported on the response,
			// which is returned with whatever was parsed up to that point.
			if (result != null) {
				result.reportError(ex);
			}
		}
		
		return result;
	}
}
