/*
 * Collects the inputs for an ad break request through a builder and passes itself to an
 * AdBreakSubmitter when submit is called. build requires appId, pattern and listener to be
 * non-null. Context, tag, timeout and enabled are optional and stay null when unset.
 * toParcelableList wraps the pattern's Bundle in a list.
 */
package adbreak;

import android.content.Context;
import android.os.Parcelable;

import java.util.ArrayList;

public class AdBreakRequest{

  private Context context;
  private String appId;
  private String tag;
  private Long timeout;
  private AdBreakCallback listener;
  private AdBreakPattern pattern;
  /**
   * Boxed, so it stays null unless setEnabled is called, and getEnabled then returns null.
   */
  private Boolean enabled;

  private AdBreakRequest(
      AdBreakRequestBuilder builder
  ) {
    this.context = builder.context;
    this.listener = builder.listener;
    this.pattern = builder.pattern;
    this.appId = builder.appId;
    this.tag = builder.tag;
    this.timeout = builder.timeout;
    this.enabled = builder.enabled;

  }

  public static AdBreakRequestBuilder builder(){
    return new AdBreakRequestBuilder();
  }

  /**
   * A new submitter is created on each call and given this request.
   */
  public void submit(){
    new AdBreakSubmitter().send(this);
  }

  public String getAppId() {
    return appId;
  }

  public AdBreakCallback getListener() {
    return listener;
  }

  public Context getContext() {
    return context;
  }

  public String getTag() {
    return tag;
  }

  /**
   * Always holds one element, the Bundle from pattern.toBundle with keys "slot" and "ps". pattern
   * is non-null here because build rejects a null pattern.
   */
  ArrayList<Parcelable> toParcelableList() {
    ArrayList<Parcelable> parcelableArrayList = new ArrayList<>();

    parcelableArrayList.add(pattern.toBundle());

    return parcelableArrayList;
  }

  public Boolean getEnabled() {
    return enabled;
  }

  public Long getTimeout() {
    return timeout;
  }

  public static class AdBreakRequestBuilder {
    Context context;
    String appId;
    String tag;
    Long timeout;
    AdBreakCallback listener;
    AdBreakPattern pattern;
    Boolean enabled;

    public AdBreakRequest build(){
      if (!isValid(this)) {
        throw new IllegalArgumentException("appId and slot list cannot be null/empty");
      }
      return new AdBreakRequest(
          this
      );
    }

    public AdBreakRequestBuilder setPattern(AdBreakPattern pattern){
      this.pattern = pattern;
      return this;
    }

    public AdBreakRequestBuilder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public AdBreakRequestBuilder setListener(
        AdBreakCallback listener) {
      this.listener = listener;
      return this;
    }

    public AdBreakRequestBuilder setContext(Context context) {
      this.context = context;
      return this;
    }

    /**
     * The primitive argument is boxed, so enabled is non-null once this has been called.
     */
    public AdBreakRequestBuilder setEnabled(final boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public AdBreakRequestBuilder setTimeout(final Long timeout) {
      this.timeout = timeout;
      return this;
    }

    /**
     * Only null is rejected, so an empty appId still passes.
     */
    private static boolean isValid(AdBreakRequestBuilder builder) {
      if (builder != null && builder.appId != null && builder.pattern != null && builder.listener != null) {
        return true;
      }
      return false;
    }
  }
}
