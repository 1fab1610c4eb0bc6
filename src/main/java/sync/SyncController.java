/*
 * Connects the screen side to a "video" message channel and acts on commands from a remote sender.
 * init picks the channel, either a cloud channel config resolved against device attributes or a
 * name built from the app id, the device type and either the external:internal IP pair or the
 * device's short USN. connectToRendezvous registers this object as listener and, once subscribed,
 * sends a HELLO upd. Incoming messages go from handle to handleVideoMessage, which tracks remote
 * info, applies the power and screen-saver rules, answers HELLO handshakes and forwards playback
 * commands to the session manager. Outgoing status, HELLO and OLLEH messages need the connected
 * flag; app lifecycle callbacks send OLLEH or tear the channel down on background, and re-init on
 * foreground.
 */
package sync;

import android.text.TextUtils;

import ssdp.discovery.DeviceInfo;
import ssdp.discovery.DeviceRegistry;

import java.util.Calendar;
import java.util.HashMap;

import belsario.screen.PowerManager;
import belsario.screen.SessionManager2;

import app.metrics.RemoteInfoParser;

import app.protocol.ConnectionCallbacks;
import app.protocol.MessageListener;
import app.protocol.MessageUtils;
import app.protocol.MessageUtils.HelloStatus;
import app.protocol.VideoConnection;

import config.ChannelConfig;
import config.ConfigManager;

import channel.ChannelResolver;

import welvatra.CommandError;
import welvatra.Logger;
import welvatra.ResponseCallback;

import org.json.JSONObject;

import app.lifecycle3.AppStateMonitor;

import sdk.PlaybackState;

import app.player5.CustomEvent;
import app.player5.VideoInfo;
import app.player5.VideoStatus;
import app.player5.VideoStatusDetail;

/**
 * Receives channel messages through handle, because connectToRendezvous passes this object to
 * VideoConnection.register as the listener.
 */
public class SyncController implements MessageListener
{
  /**
   * Null until connectToRendezvous runs, and null again after cleanup; cleanup unregisters it
   * using channelName.
   */
  VideoConnection connection;
  /**
   * True from connectToRendezvous until either register callback fires; init treats it, like
   * connected, as a reason to ignore a second call.
   */
  boolean connecting;
  /**
   * Set only in onSubscribed; sendHello, sendOlleh and sendStatus do nothing while it is false.
   */
  boolean connected;
  /**
   * Set by onAppInBackground and never cleared here, so onAppInForeground does nothing until the
   * first background.
   */
  private boolean backgrounded = false;
  private String channelName;
  private AppStateMonitor appStateMonitor;
  private SessionManager2 sessionManager;
  /**
   * Sender id taken from the last start_video message; isCurrentSender compares against it.
   */
  public String remoteId = null;
  /**
   * Guid of the video from the last start_video; read by isVideoLaunchedFromPhone.
   */
  private String phoneVideoId = null;
  /**
   * Set by every video message that has a command name and never cleared here; it opens the
   * sendStatus filter.
   */
  public boolean remoteConnected = false;
  private boolean useDeviceIp;

  /**
   * Stays true until RemoteInfoParser accepts a remoteinfo object, and is reset on each background
   * so remote info is tracked again.
   */
  private boolean waitingForRemoteInfo = true;

  /**
   * Starting at 0 means the first message that reaches the timeout check is far past
   * senderTimeoutMillis, so rule 1 fires on it.
   */
  private long lastMessageTime = 0;
  /**
   * 12000 ms of silence from senders before a new message counts as a returning sender.
   */
  private long senderTimeoutMillis = 1000 * 12;

  /**
   * Uses the process-wide singletons; the package-private constructor below lets callers pass
   * their own instances.
   */
  public SyncController(boolean useDeviceIpInChannel) {

    this(
        useDeviceIpInChannel,
        SessionManager2.getInstance(),
        AppStateMonitor.getInstance()
    );
  }

  SyncController(boolean useDeviceIpInChannel, SessionManager2 sessionManager,
      AppStateMonitor appStateMonitor) {
    this.appStateMonitor = appStateMonitor;
    this.sessionManager = sessionManager;

    connection = null;
    connecting = false;
    connected = false;
    this.useDeviceIp = useDeviceIpInChannel;
  }

  /**
   * Passes a provider of device and config attributes to ChannelResolver; when deviceInfo is null
   * only the ConfigManager values go into the map.
   */
  private ChannelConfig resolveChannel (ChannelConfig channelConfig,
                                        final DeviceInfo deviceInfo) {
    return new ChannelResolver().resolve(channelConfig,
        new ChannelResolver.ConfigDataProvider() {
      @Override
      public HashMap<String, String> getData() {
        HashMap<String, String> attributes = new HashMap<>();
        // A single try covers every put, so if a getter throws, later keys are skipped and the
        // partly filled map is still returned; for example, a failing getInternalIp yields an
        // empty map.
        try {
          attributes.put("int_ip", ConfigManager.getInstance().getInternalIp());
          if(null != deviceInfo) {
            attributes.put("serial_number", deviceInfo.serialNumber);
            attributes.put("friendly_name", deviceInfo.friendlyName);
            attributes.put("device_id", deviceInfo.getShortUsn());
          }
          attributes.put("app_id", ConfigManager.getInstance().getAppId());
          attributes.put("device_type", ConfigManager.getInstance().getDeviceType());
          attributes.put("ext_ip", ConfigManager.getInstance().getExternalIp());

        } catch (Exception e) {
          Logger.error("VZBSDK_SyncController", "Exception in providing channel config data "
              + e.getMessage());
        }
        return  attributes;
      }
    }
    );
  }

  /**
   * Power and screen saver rule implementation.
   * Do we wake up the screen and/or power up the cpu?
   * EXIT messages and HELLO rsp/int messages are ignored.
   *
   * RULE 0:  IF a new sender session is detected
   *          THEN wake up the cpu and screen.
   * RULE 1:  IF now - lastMessageTime > senderTimeoutMillis
   *          THEN wake up the cpu and screen.
   * RULE 2:  IF start video THEN wake up the cpu and screen.
   * RULE 3:  IF message is not HELLO
   *          THEN wake up the screen, and the cpu too when disconnecting on background is configured.
   */
  private void applyPowerRules(JSONObject jsonMsg) {
    String commandIn = MessageUtils.getCommandName(jsonMsg);
    String type = MessageUtils.getCommandType(jsonMsg);

    // EXIT messages, and HELLO rsp/int further down, return before lastMessageTime is updated, so
    // they don't reset the sender timeout.
    if("exit".equalsIgnoreCase(commandIn)){
      return;
    }

    if ("hello".equalsIgnoreCase(commandIn)){
      if ("rsp".equalsIgnoreCase(type) || "int".equalsIgnoreCase(type)) {
        return;
      }
    }

    boolean pokeCpu = false;
    boolean pokeScreen = false;

    // The sender marks a new session with the NEW_ID_SS flag; a missing flag reads as false.
    if (jsonMsg.optBoolean("NEW_ID_SS", false)) {
      Logger.debug("SyncController-PowerAndScreenSaver", "[0] RULE INVOKED: Detected a new"
          + " sender session");
      pokeCpu = true;
      pokeScreen = true;
    }

    long now = Calendar.getInstance().getTimeInMillis();
    // Example: last message at 100000 ms and now 115000 ms gives a gap of 15000 > 12000, so rule 1
    // fires; a gap of exactly 12000 does not.
    if ((now - lastMessageTime) > senderTimeoutMillis) {
      Logger.debug("SyncController-PowerAndScreenSaver", "[1] RULE INVOKED: "
              + "Detected a sender after seconds=" + senderTimeoutMillis);
      pokeCpu = true;
      pokeScreen = true;
    }
    // Updated for every message that got past the filters above, HELLO req and upd included.
    lastMessageTime = now;

    if ("start_video".equalsIgnoreCase(commandIn)) {
      Logger.debug("SyncController-PowerAndScreenSaver", "[2] RULE INVOKED: Detected start video.");
      pokeCpu = true;
      pokeScreen = true;
    }


    // HELLO req and upd still reach this point but skip rule 3, so only rules 0 to 2 can wake
    // anything for them.
    if(!"hello".equalsIgnoreCase(commandIn)) {
      Logger.debug("SyncController-PowerAndScreenSaver", "[3] RULE INVOKED: Detected non hello message.");
      // The option defaults to true; when the config is not initialized the CPU is not poked by
      // this rule, but the screen still is.
      if (ConfigManager.getInstance().isInitialized() && (ConfigManager.getInstance()
          .getBoolean("syncModule.shouldDisconnectOnBackground", true))) {
        pokeCpu = true;
      }
      pokeScreen = true;
    }

    if (pokeCpu) {
      PowerManager.turnOnTv();
    }

    // The screen saver is removed using the context held by the injected session manager.
    if (pokeScreen) {
      PowerManager.removeScreenSaver(sessionManager.context);
    }

  }

  /**
   * Stores the channel name so cleanup can unregister the same channel; connecting stays true
   * until one of the callbacks below clears it.
   */
  private void connectToRendezvous(String rendezvous) {
    channelName = rendezvous;
    connection = new VideoConnection();
    connecting = true;
    connection.register(channelName, "video", this,
        new ConnectionCallbacks.ConnectionListener()
        {
          @Override
          public void onFailure(CommandError error)
          {
            Logger.verbose("VZBSDK_SyncController", "SyncController connection failure!");
            // Clearing both flags lets a later init try again instead of being ignored as a
            // duplicate.
            connected = false;
            connecting = false;
            sessionManager.onSyncDisconnected();
          }

          @Override
          public void onSubscribed()
          {
            Logger.debug("VZBSDK_SyncController", "SyncController connection Success");
            // connected must be true before sendHello runs, because sendHello returns early
            // otherwise.
            connected = true;
            connecting = false;
            sessionManager.onSyncConnected();
            // A HELLO upd is sent with the sync flag, and sendMessage may still drop it according
            // to the foreground or background filter options.
            sendHello("upd");
          }
        });
  }

  /**
   * Builds the channel name from app id and device type plus a rendezvous value, taken from IPs
   * when useDeviceIp is set and from the device's short USN otherwise.
   */
  private void connectWithConfig () {
    final String appId = ConfigManager.getInstance().getAppId();
    final String deviceType = ConfigManager.getInstance().getDeviceType().toString();
    String rendezvous;
    String channel;

    if (useDeviceIp) {
      String externalIp;
      try {
        // If the external IP can't be read, a disconnect is reported and no connection starts;
        // connecting was never set, so init can be called again.
        externalIp = ConfigManager.getInstance().getExternalIp();
      } catch (Exception e) {
        Logger.error("VZBSDK_SyncController", "External IP address fetch failed!");
        connected = false;
        sessionManager.onSyncDisconnected();
        return;
      }
      // The rendezvous has the form external:internal, the two IP values joined by a colon.
      rendezvous = externalIp + ":"
          + ConfigManager.getInstance().getInternalIp();

      channel = ConfigManager.getInstance().buildChannelName(appId, deviceType, rendezvous);
      Logger.info("VZBSDK_SyncController", String.format(
          "Using SDK CONFIG with Device IP\n" +
              "appId      = %s\n" +
              "deviceType = %s\n" +
              "rendezvous = %s\n" +
              "channel    = %s\n", appId, deviceType, rendezvous, channel));

      connectToRendezvous(channel);
    } else {
      // This path is asynchronous: the connection starts only when the registry delivers the
      // device info.
      DeviceRegistry.getInstance().requestDeviceId(new DeviceRegistry.DeviceListener(){
        @Override
        public void onDeviceReady(DeviceInfo deviceInfo) {
          Logger.debug("VZBSDK_SyncController", "To connect based on init options shortUSN = " + deviceInfo.getShortUsn());
          String channel = ConfigManager.getInstance().buildChannelName(appId, deviceType, deviceInfo.getShortUsn());
          Logger.info("VZBSDK_SyncController", String.format(
              "Using SDK CONFIG with Device ID\n" +
                  "appId      = %s\n" +
                  "deviceType = %s\n" +
                  "deviceId   = %s\n" +
                  "channel    = %s\n", appId, deviceType, deviceInfo.getShortUsn(), channel));
          connectToRendezvous(channel);
        }
      });
    }

  }

  @Override
  public void handle(JSONObject jsonMessage)
  {
    // Only the "video" namespace is handled; a null or any other namespace is logged and dropped.
    String ns = MessageUtils.getNamespace(jsonMessage);
    if (ns == null) {
      Logger.warning("VZBSDK_SyncController", "NS should not be null!");
      return;
    }
    if (ns.equalsIgnoreCase("video"))
    {
      handleVideoMessage(jsonMessage);
    }
    else
    {
      Logger.warning("VZBSDK_SyncController", "Shouldn't be here - unknown NS type " + ns);
    }
  }

  /**
   * Closes the sync connection, sending OLLEH first if connected.
   */
  public void cleanup()
  {
    Logger.debug("VZBSDK_SyncController", "In Sync cleanup");
    // With no connection, only the flags below are reset.
    if (connection != null) {
      // If connected, we'll provide a chance for OLLEH, then proceed to close
      if (connected) {
        // OLLEH goes out before unregister, while the channel is still registered.
        sendOlleh();
      }

      connection.unregister(channelName, "video");
      connection = null;
      channelName = null;
    }

    // The flags are cleared in every case, so an init after cleanup is not taken as a duplicate.
    connected = false;
    connecting = false;
  }

  void handleVideoMessage(JSONObject jsonMessage)
  {
    // Messages without a command name are dropped before remote info, remoteConnected or the power
    // rules are touched.
    String commandIn = MessageUtils.getCommandName(jsonMessage);
    if (commandIn == null) {
      return;
    }

    if (waitingForRemoteInfo) {
        JSONObject rInfo = jsonMessage.optJSONObject("remoteinfo");
        // When the parser returns false the flag stays set, so the next message carrying
        // remoteinfo is tried again.
        if (rInfo != null) {
          Logger.debug("VZBSDK_SyncController", "Received REMOTE INFO " + rInfo);
          boolean res = RemoteInfoParser.trackScreenRemoteConnected(rInfo);
          if (res) {
            waitingForRemoteInfo = false;
          }
        }
    }

    // Set before dispatch, so even an unknown command counts as a remote having connected.
    remoteConnected = true;
    // Power rules run before dispatch for every command; an unknown command gets only these rules
    // and nothing else.
    applyPowerRules(jsonMessage);

    if (commandIn.equalsIgnoreCase("hello"))
    {
      Logger.debug("VZBSDK_SyncController", "Received HELLO command");

      String type = MessageUtils.getCommandType(jsonMessage);
      // Handshake replies: int is answered with req, req with rsp; rsp, upd and a null type get no
      // reply.
      if (type != null) {
        if (type.equalsIgnoreCase("int")) {
          sendHello("req");
        } else if (type.equalsIgnoreCase("req")) {
          sendHello("rsp");
        }
      }
      return;
    }
    else if (commandIn.equalsIgnoreCase("start_video"))
    {
      Logger.debug("VZBSDK_SyncController", "Received START VIDEO command: " + jsonMessage.toString());
      VideoInfo videoInfo = ResourceConfig.parseVideoInfo(jsonMessage);
      String valStr = MessageUtils.getCommandParam(jsonMessage);

      // Defaults to 0, so a null, "NONE" or unparsable value starts playback from the beginning;
      // for example "4500" gives 4500 and "abc" gives 0.
      int seekPos = 0;
      if ((valStr != null) && (!valStr.equalsIgnoreCase("NONE"))) {
        try
        {
          seekPos = Integer.valueOf(valStr);
        }
        catch (Exception e)
        {
          Logger.warning("VZBSDK_SyncController", "Error reading start_video position. "
              + e.getMessage());
        }
      }
      Logger.debug("VZBSDK_SyncController", "Start position = " + seekPos);

      // The sender of this start_video becomes the current sender checked by isCurrentSender.
      remoteId = MessageUtils.parseHelloStatus(jsonMessage).senderId;
      phoneVideoId = videoInfo.getGuid();

      sessionManager.startVideo(videoInfo, seekPos);

      return;
    }
    else if (commandIn.equalsIgnoreCase("stop"))
    {
      Logger.debug("VZBSDK_SyncController", "Received STOP command");


      // The stop parameter is turned into a stop code by PlaybackState before it reaches the
      // session manager.
      int state = PlaybackState.stopReasonToCode(MessageUtils.getCommandParam(jsonMessage));
      sessionManager.stopVideo(state);

      return;
    }
    else if (commandIn.equalsIgnoreCase("play"))
    {
      Logger.debug("VZBSDK_SyncController", "Received PLAY command");
      sessionManager.resumePlayback();

      return;
    }
    else if (commandIn.equalsIgnoreCase("pause"))
    {
      Logger.debug("VZBSDK_SyncController", "Received PAUSE command");
      sessionManager.pausePlayback();

      return;
    }
    else if (commandIn.equalsIgnoreCase("seek"))
    {
      Logger.debug("VZBSDK_SyncController", "Received SEEK command");
      String valStr = MessageUtils.getCommandParam(jsonMessage);
      // A null or "NONE" parameter means no seek at all, unlike start_video, which falls back to
      // 0.
      if ((valStr != null) && (!valStr.equalsIgnoreCase("NONE"))) {
        // As with start_video, a non-numeric seek value is caught and logged; the seek is then
        // skipped.
        int seekPos;
        try {
          seekPos = Integer.valueOf(valStr);
        } catch (NumberFormatException e) {
          Logger.warning("VZBSDK_SyncController", "Error reading seek position. " + e.getMessage());
          return;
        }
        Logger.debug("VZBSDK_SyncController", "Seek position = " + seekPos);

        sessionManager.seekTo(seekPos);
      }
      return;
    }
    else if (commandIn.equalsIgnoreCase("status"))
    {
      Logger.debug("VZBSDK_SyncController", "Received STATUS command");
      sessionManager.requestStatus();

      return;
    }
    else if (commandIn.equalsIgnoreCase("vol_up"))
    {
      Logger.debug("VZBSDK_SyncController", "Received VOL_UP command");
      sessionManager.volumeUp();
      return;
    }
    else if (commandIn.equalsIgnoreCase("vol_down"))
    {
      Logger.debug("VZBSDK_SyncController", "Received VOL_DOWN command");
      sessionManager.volumeDown();
      return;
    }
    else if (commandIn.equalsIgnoreCase("mute"))
    {
      Logger.debug("VZBSDK_SyncController", "Received MUTE command");
      sessionManager.mute();
      return;
    }
    else if (commandIn.equalsIgnoreCase("event"))
    {
      Logger.debug("VZBSDK_SyncController", "Received EVENT command: " + jsonMessage);
      // parseEvent may return null, in which case the event is dropped.
      CustomEvent event = ResourceConfig.parseEvent(jsonMessage);
      if (event != null) {
        sessionManager.onCustomEvent(event);
      }
      return;
    }
  }

  /** Filter for status messages while no remote device has connected.
   *
   * By default, we always filter
   */
  public static boolean filterEnabled = true;

  /**
   * The checks run in order: filter, connection, null status; the first two return without calling
   * the callback, so the caller gets no response in those cases.
   */
  public void sendStatus(VideoInfo videoInfo, VideoStatus status, VideoStatusDetail statusDetail, ResponseCallback<Boolean> callback)
  {
    if(filterEnabled && !remoteConnected) {
      Logger.warning("VZBSDK_SyncController", "Filtering status message: no remote device connected");
      return;
    }

    if (!connected)
    {
      Logger.warning("VZBSDK_SyncController", "Calling send status when isSyncConnected is false!");
      return;
    }

    // A null status reports failure to the callback and nothing is sent.
    if (status == null) {
      callback.onFailure(CommandError.ofUnknown("Null Status"));
      return;
    }

    // Starts from a status upd command with param NONE, then adds video info, status and extras;
    // status detail is added only when given.
    JSONObject msgParams = ResourceConfig.putVideoInfo(MessageUtils.buildCommand("video", "status", "upd", "NONE"), videoInfo);
    msgParams = ResourceConfig.putVideoStatus(msgParams, status);
    msgParams = ResourceConfig.putVideoExtras(msgParams, videoInfo);
    if (statusDetail != null) {
      ResourceConfig.putStatusDetail(msgParams, statusDetail);
    }

    Logger.verbose("VZBSDK_SyncController", "Sending status: " + (msgParams != null ? msgParams.toString() : "null"));

    // Sent directly through sendCommand, so the HELLO filters in sendMessage don't apply to status
    // messages.
    connection.sendCommand(msgParams, callback);
  }


  /**
   * Only HELLO upd can be dropped here: in the foreground the option defaults to false, so it is
   * sent, and in the background it defaults to true, so it is dropped. Nothing is filtered when
   * the config is not initialized.
   */
  protected void sendMessage(boolean isSync, JSONObject message, ResponseCallback<Boolean> callback) {
    if (sessionManager == null)
      return;

    String commandIn = MessageUtils.getCommandName(message);
    if (commandIn == null) {
      return;
    }
    // Foreground state comes from appStateMonitor, not from the backgrounded field.
    boolean foreground = appStateMonitor.isInForeground();
    boolean isTypeHello = commandIn.equalsIgnoreCase("hello");

    if (foreground) {
      if (isTypeHello) {
          String type = MessageUtils.getCommandType(message);
        // Example: while in the background with the default config, the HELLO upd that
        // onSubscribed sends is dropped here.
        if (type != null
            && type.equalsIgnoreCase("upd")) {
          Logger.debug("VZBSDK_SyncController", "Trying to send HELLO UPD while in foreground");
          if (ConfigManager.getInstance().isInitialized()
              && (ConfigManager.getInstance()
              .getBoolean("syncModule.shouldFilterHelloUpdateOnForeground", false))) {
            Logger.warning("VZBSDK_SyncController", "Filtering HELLO UPD while in foreground");
            return;
          }

        }
      }

      connection.sendWithFlag(isSync, message, callback);
    }
    else { // Case background==true
      if (isTypeHello) {
        String type = MessageUtils.getCommandType(message);
        if (type != null
            && type.equalsIgnoreCase("upd")) {
          Logger.debug("VZBSDK_SyncController", "Trying to send HELLO UPD while in background");
          if (ConfigManager.getInstance().isInitialized()
              && (ConfigManager.getInstance()
              .getBoolean("syncModule.shouldFilterHelloUpdateOnBackground", true))) {
            Logger.warning("VZBSDK_SyncController", "Filtering HELLO UPD while in background");
            return;
          }

        }
      }

      connection.sendWithFlag(isSync, message, callback);
    }

  }

  /**
   * True when the video was the last one a phone started with start_video.
   */
  public boolean isVideoLaunchedFromPhone(String videoId) {
    // A null videoId never matches, even when no video has been started from the phone yet.
    return videoId != null && videoId.equals(phoneVideoId);
  }

  public boolean isCurrentSender(String senderId){
    // Returns false until a start_video has set remoteId; after that senderId must be non-null,
    // and the comparison ignores case.
    if(remoteId != null){
      return senderId.equalsIgnoreCase(remoteId);
    }
    return false;
  }

  public void sendHello(String type)
  {
    if (!connected) {
      Logger.warning("VZBSDK_SyncController", "Calling send hello when isSyncConnected is false!");
      return;
    }

    // The sender id goes both into the command param and into the HELLO status below.
    JSONObject msgParams = MessageUtils.buildCommand("video", "hello", type, ConfigManager.getInstance().getSenderId());

    HelloStatus params = new HelloStatus();
    params.senderId = ConfigManager.getInstance().getSenderId();
    params.deviceType = "SCREEN";
    params.vip = "false";

    // Attach VideoInfo and VideoStatus if current playback is VIP
    if (SessionManager2.getInstance().videoState.isVideoActive()){
      params.vip = "true";
      ResourceConfig.putVideoStatus(msgParams, SessionManager2.getInstance().videoState.getVideoStatus());
      ResourceConfig.putVideoInfo(msgParams, SessionManager2.getInstance().videoState.getVideoInfo());
      ResourceConfig.putVideoExtras(msgParams, SessionManager2.getInstance().videoState.getVideoInfo());
    }

    MessageUtils.addHelloStatus(msgParams, params);

    Logger.debug("VZBSDK_SyncController", "Sending HELLO with type = " + type);
    // The sync flag is true only for upd; type must be non-null, since equalsIgnoreCase is called
    // on it.
    sendMessage(type.equalsIgnoreCase("upd"),
        msgParams,
        new ResponseCallback<Boolean>() {
          @Override
          public void onSuccess(Boolean result) {}
          @Override
          public void onFailure(CommandError error) {
            Logger.debug("VZBSDK_SyncController", "Could not send HELLO rsp/upd msg");
          }
        });
  }

  public void init()
  {
    Logger.debug("VZBSDK_SyncController", "In Sync init");
    // Nothing connects until the config is initialized; the caller must call init again
    // afterwards.
    if (!ConfigManager.getInstance().isInitialized())
    {
      Logger.warning("VZBSDK_SyncController", "CONFIG not initialized");
      return;
    }

    // For example, after the OLLEH-only background path connected is still true, so a foreground
    // re-init ends here and keeps the existing connection.
    if ((connecting) || (connected)) {
      Logger.warning("VZBSDK_SyncController", "IGNORING duplicate init");
      return;
    }

    // Resets the flags and unregisters any leftover connection before a new one starts.
    cleanup(); // paranoia mode

    // connecting becomes true only when connectToRendezvous runs, which on both paths may come
    // after an asynchronous device callback.
    final ChannelConfig channelConfig = ConfigManager.getInstance().getChannelConfig();

    if (null != channelConfig) {
      DeviceRegistry.getInstance().requestDeviceId(new DeviceRegistry.DeviceListener() {
        @Override
        public void onDeviceReady(DeviceInfo deviceInfo) {
          Logger.debug("VZBSDK_SyncController", "To connect based on config, shortUSN = "
              + (deviceInfo != null ? deviceInfo.getShortUsn() : " service instance is null "));
          ChannelConfig resolvedChannelConf = resolveChannel(channelConfig, deviceInfo);
          String channel = resolvedChannelConf.getChannel();
          // An empty resolved channel falls back to the name built from app id and device type.
          if (! TextUtils.isEmpty(channel))  {
            Logger.info("VZBSDK_SyncController", String.format(
                "Using CLOUD CONFIG \n" +
                    "channel    = %s\n", channel));
            connectToRendezvous(channel);
          } else {
            connectWithConfig();
          }
        }
      });

    } else {
      connectWithConfig();
    }

  }

  public void onAppInBackground()
  {
    Logger.debug("VZBSDK_SyncController", "In onAppInBackground");
    backgrounded = true;
    // Remote info is tracked again after every background, whatever the disconnect options are.
    waitingForRemoteInfo = true;
    // With the defaults (disconnect true, OLLEH-only true) only OLLEH is sent and the channel
    // stays registered; with OLLEH-only false the channel is fully torn down; an uninitialized
    // config changes only the flags.
    if (ConfigManager.getInstance().isInitialized() && ConfigManager.getInstance()
        .getBoolean("syncModule.shouldDisconnectOnBackground", true)) {
      if (ConfigManager.getInstance()
          .getBoolean("syncModule.shouldDisconnectOnBackgroundWithJustOlleh", true)) {
        if (null != connection && connected) {
          sendOlleh();
          Logger.info("VZBSDK_SyncController", "JUST SENDING OLLEH onAppInBackground");
        }
      }
      else {
        Logger.info("VZBSDK_SyncController", "DISCONNECTING onAppInBackground");
        cleanup();
      }
    }
  }

  public void onAppInForeground()
  {
    Logger.debug("VZBSDK_SyncController", "In onAppInForeground");
    // The first foreground notification before any background is ignored, so startup doesn't
    // trigger a second init.
    if (!backgrounded)
    {
      Logger.verbose("VZBSDK_SyncController", "IGNORING onAppInForeground because not backgrounded once yet");
      return;
    }

    // Reconnection defaults to true, and init itself ignores the call if the connection is still
    // up or connecting.
    if (ConfigManager.getInstance().isInitialized() && ConfigManager.getInstance()
        .getBoolean("syncModule.shouldReconnectOnForeground", true)) {
      Logger.info("VZBSDK_SyncController", "REINITING onAppInForeground");
      init();
    }

  }

  public void sendOlleh()
  {
    if (!connected) {
      Logger.warning("VZBSDK_SyncController", "Calling send olleh when isSyncConnected is false!");
      return;
    }

    // Built like a HELLO but with command olleh and type upd; only status and extras are attached,
    // not the full video info.
    JSONObject jsonMessage = MessageUtils.buildCommand("video", "olleh", "upd", ConfigManager.getInstance().getSenderId());

    HelloStatus params = new HelloStatus();
    params.senderId = ConfigManager.getInstance().getSenderId();
    params.deviceType = "SCREEN";
    params.vip = "false";

    // Attach playback details if current playback is VIP
    if (SessionManager2.getInstance().videoState.isVideoActive()){
      params.vip = "true";
      ResourceConfig.putVideoStatus(jsonMessage, SessionManager2.getInstance().videoState.getVideoStatus());
      ResourceConfig.putVideoExtras(jsonMessage, SessionManager2.getInstance().videoState.getVideoInfo());
    }

    MessageUtils.addHelloStatus(jsonMessage, params);

    Logger.debug("VZBSDK_SyncController", "Sending OLLEH with vip=" + params.vip);
    // Sent with the sync flag false directly on the connection, so the sendMessage filters don't
    // apply to it.
    connection.sendWithFlag(false, jsonMessage,
        new ResponseCallback<Boolean>() {
          @Override
          public void onSuccess(Boolean result) {}
          @Override
          public void onFailure(CommandError error) {
            Logger.debug("VZBSDK_SyncController", "Could not send OLLEH msg");
          }
        });
  }
}
