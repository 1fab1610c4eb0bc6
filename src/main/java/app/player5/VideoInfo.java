/*
 * Describes one playable video (identifiers, display text, stream URL, DRM settings, free-form
 * JSON metadata and a track list) and carries it across Android component or process boundaries as
 * a Parcelable. writeToParcel and the private Parcel constructor must handle the fields in the
 * same order, with the two JSON objects sent as their string form and parsed again on read.
 * Equality and hashing depend on guid alone. copy builds a new instance field by field through the
 * setters.
 */
package app.player5;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfo implements Parcelable {
	/**
	 * CREATOR is the static factory that Android's Parcel machinery looks up to rebuild instances;
	 * it delegates to the private Parcel constructor.
	 */
	static public final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {
		public VideoInfo createFromParcel(Parcel in) {
			return new VideoInfo(in);
		}

		public VideoInfo[] newArray(int size) {
			return new VideoInfo[size];
		}
	};
	/**
	 * Every field starts non-null (empty strings, empty JSON objects, an empty list), so toString
	 * and writeToParcel can dereference them on a freshly built instance.
	 */
	private String	guid				= "";
	private String	luid				= "";
	private String	title				= "";
	private String	subtitle			= "";
	private String	description			= "";
	private boolean	live				= false;
	private String	imageUrl			= "";
	private JSONObject	customMetadata		= new JSONObject();
	private String	videoUrl			= "";
	private JSONObject	customStreamInfo	= new JSONObject();
	private String	protocolType		= "";
	private String	drmType				= "";
	private String	drmLicenseUrl		= "";
	private String	drmCustomData		= "";
	/**
	 * Elements are written with Parcel.writeList, so each must be a type that Parcel can write.
	 */
	private List<Object> tracks = new ArrayList<Object>();
	
	public VideoInfo() {}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Stores the given list itself, not a copy, so later changes made by the caller show up here.
	 */
	public void setTracks(List<Object> tracks) {
		this.tracks = tracks;
	}
	
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
	/**
	 * Strings and the boolean are immutable, but customMetadata, customStreamInfo and tracks are
	 * passed by reference, so the copy and the source share those objects and a change to one
	 * shows in the other.
	 */
	public VideoInfo copy() {
		VideoInfo	x	= new VideoInfo();
		x.setGuid(guid);
		x.setLuid(luid);
		x.setTitle(title);
		x.setSubtitle(subtitle);
		x.setDescription(description);
		x.setLive(live);
		x.setImageUrl(imageUrl);
		x.setCustomMetadata(customMetadata);
		x.setVideoUrl(videoUrl);
		x.setCustomStreamInfo(customStreamInfo);
		x.setProtocolType(protocolType);
		x.setDrmType(drmType);
		x.setDrmLicenseUrl(drmLicenseUrl);
		x.setDrmCustomData(drmCustomData);
		x.setTracks(tracks);
		return x;
	}
	
	public JSONObject getCustomMetadata() {
		return customMetadata;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getGuid() {
		return guid;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getLuid() {
		return luid;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getVideoUrl() {
		return videoUrl;
	}
	
	public boolean isLive() {
		return live;
	}
	
	public void setCustomMetadata(JSONObject customMetadata) {
		this.customMetadata = customMetadata;
	}
	
	public void setCustomStreamInfo(JSONObject customStreamInfo) {
		this.customStreamInfo = customStreamInfo;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setDrmCustomData(String drmCustomData) {
		this.drmCustomData = drmCustomData;
	}
	
	public void setDrmLicenseUrl(String drmLicenseUrl) {
		this.drmLicenseUrl = drmLicenseUrl;
	}
	
	public void setDrmType(String drmType) {
		this.drmType = drmType;
	}
	
	public void setGuid(String guid) {
		this.guid = guid;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public void setLuid(String luid) {
		this.luid = luid;
	}
	
	public void setLive(boolean live) {
		this.live = live;
	}
	
	public void setProtocolType(String protocolType) {
		this.protocolType = protocolType;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Equality is by guid only, so two objects with the same guid but different URLs or titles are
	 * equal. hashCode is derived from guid to match.
	 */
	@Override
	public boolean equals( Object obj) {
		// instanceof also rejects null, so equals(null) returns false.
		if (obj instanceof VideoInfo) {
			return guid.equals(((VideoInfo)obj).getGuid());
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		// A null guid hashes to 0.
		return guid != null ? guid.hashCode() : 0;
	}
	
	@Override
	public String toString() {
		// Description is cut to at most 20 characters: a 50-character description prints
		// characters 0 to 19, while Math.min keeps a 12-character one whole.
		return new StringBuilder().append("\n")
		                          .append("\n")
		                          .append("\tGUID             = ")
		                          .append(guid)
		                          .append("\n")
		                          .append("\tLUID            = ")
		                          .append(luid)
		                          .append("\n")
		                          .append("\tTitle            = ")
		                          .append(title)
		                          .append("\n")
		                          .append("\tSubtitle         = ")
		                          .append(subtitle)
		                          .append("\n")
		                          .append("\tDescription      = ")
		                          .append(description.substring(0, Math.min(20, description.length())))
		                          .append("\n")
		                          .append("\tLive             = ")
		                          .append(live)
		                          .append("\n")
		                          .append("\tImage URL        = ")
		                          .append(imageUrl)
		                          .append("\n")
		                          .append("\tCustomMetadata   = ")
		                          .append(customMetadata.toString())
		                          .append("\n")
		                          .append("\tVideo URL        = ")
		                          .append(videoUrl)
		                          .append("\n")
		                          .append("\tCustomStreamInfo = ")
		                          .append(customStreamInfo.toString())
		                          .append("\n")
		                          .append("\tProtocol type    = ")
		                          .append(protocolType)
		                          .append("\n")
		                          .append("\tDRM type         = ")
		                          .append(drmType)
		                          .append("\n")
		                          .append("\tDRM License URL  = ")
		                          .append(drmLicenseUrl)
		                          .append("\n")
		                          .append("\tDRM custom data  = ")
		                          .append(drmCustomData)
		                          .append("\n")
		                          .append("\tTracks           = ")
		                          .append(tracks)
		                          .toString();
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(guid);
		dest.writeString(luid);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeString(description);
		// live is sent as a single byte, 1 for true and 0 for false; the reader treats any nonzero
		// byte as true.
		dest.writeByte((byte) (live ? 1 : 0));
		dest.writeString(imageUrl);
		// The JSON object is flattened to text here; the reader parses it back and falls back to
		// an empty object on malformed text.
		dest.writeString(customMetadata.toString());
		dest.writeString(videoUrl);
		dest.writeString(customStreamInfo.toString());
		dest.writeString(protocolType);
		dest.writeString(drmType);
		dest.writeString(drmLicenseUrl);
		dest.writeString(drmCustomData);
		dest.writeList(tracks);
	}
	
	/**
	 * Reads in exactly the order writeToParcel wrote; moving or adding a field in one method
	 * without the other shifts every later read onto the wrong value.
	 */
	private VideoInfo(Parcel in) {
		guid = in.readString();
		luid = in.readString();
		title = in.readString();
		subtitle = in.readString();
		description = in.readString();
		live = in.readByte() != 0;
		imageUrl = in.readString();
		try {
			customMetadata = new JSONObject(in.readString());
		} catch (JSONException e) {
			customMetadata = new JSONObject();
		}
		videoUrl = in.readString();
		try {
			customStreamInfo = new JSONObject(in.readString());
		} catch (JSONException e) {
			customStreamInfo = new JSONObject();
		}
		protocolType = in.readString();
		drmType = in.readString();
		drmLicenseUrl = in.readString();
		drmCustomData = in.readString();
		// readList appends into the existing list, which the field initializer has already created
		// before this body runs; VideoInfo's class loader resolves the element classes.
		in.readList(this.tracks, VideoInfo.class.getClassLoader());
	}
}
