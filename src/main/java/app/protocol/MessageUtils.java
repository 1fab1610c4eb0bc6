/*
 * Builds and reads the JSON messages of a small command protocol. A full message holds a header
 * under "h" (sender id, app id, transaction number "tx" and session "ss") and a body under "b"
 * (version "vers", a "cmd" object with ns, name, type and param, and an optional "hstatus" hello
 * block). Most builders and getters catch JSON errors and return null or a fallback value instead
 * of throwing, so callers must check what they get back. isValid checks the whole shape of an
 * incoming message and logs the first reason it fails.
 */
package app.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import welvatra.Logger;
import config.ConfigManager;

public class MessageUtils {
    public static final String TAG = "f";

    /**
     * Holds the hello block; vip is kept as a string, not a boolean, and stays "false" when the
     * block has no vip key.
     */
    public static class HelloStatus {
        public String deviceType;
        public String senderId;
        public String vip = "false";
    }

    /**
     * Puts the hello block under "hstatus" in the given object and returns that same object,
     * changed in place, or null on a JSON error. The target is the body level, where isValid and
     * parseHelloStatus look for it.
     */
    public static JSONObject addHelloStatus(JSONObject message, HelloStatus status) {
        JSONObject hstatus = new JSONObject();
        try {
            hstatus.put("id", status.senderId);
            hstatus.put("type", status.deviceType);
            hstatus.put("vip", status.vip);
            message.put("hstatus", hstatus);
            return message;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Creates a body-level object shaped as {"vers":1,"cmd":{ns,name,type,param}}. vers is stored
     * as the integer 1, which is the value isValid requires when it reads vers with getInt.
     */
    public static JSONObject buildCommand(String ns, String name, String type, String param) {
        JSONObject message = new JSONObject();
        JSONObject command = new JSONObject();
        try {
            message.put("vers", Integer.valueOf("1"));
            message.put("cmd", command);
            command.put("ns", ns);
            command.put("name", name);
            command.put("type", type);
            command.put("param", param);
            return message;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The id and app fields are read from the ConfigManager singleton on every call, while tx and
     * ss come from the caller; returns null if any put fails.
     */
    public static JSONObject buildHeader(int tx, String ss) {
        JSONObject header = new JSONObject();
        try {
            header.put("id", ConfigManager.getInstance().getDeviceId());
            header.put("app", ConfigManager.getInstance().getAppId());
            header.put("tx", tx);
            header.put("ss", ss);
            return header;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Wraps the two parts as {"h":header,"b":body}, the shape that isValid and the header getters
     * expect.
     */
    public static JSONObject buildMessage(JSONObject header, JSONObject body) {
        JSONObject message;
        try {
            message = new JSONObject();
            message.put("h", header);
            message.put("b", body);
        } catch (Exception ex) {
            return null;
        }
        return message;
    }

    public static JSONObject getBody(JSONObject message) {
        JSONObject body = new JSONObject();
        try {
            return message.getJSONObject("b");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Reads cmd.ns from the given object and logs the whole cmd at info level. A missing key or
     * wrong type is logged at debug level and yields null.
     */
    public static String getNamespace(JSONObject message) {
        try {
            JSONObject command = message.getJSONObject("cmd");
            Logger.info(TAG, command.toString());
            String ns = command.getString("ns");
            if (ns == null) {
                Logger.debug(TAG, "NS is null!");
            }
            return ns;
        } catch (Exception ex) {
            Logger.debug(TAG, ex.toString());
        }
        return null;
    }

    public static String getCommandName(JSONObject message) {
        try {
            JSONObject command = message.getJSONObject("cmd");
            return command.getString("name");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Unlike the other getters this never returns null: a missing or non-object cmd, or a missing
     * param, yields the empty string.
     */
    public static String getCommandParam(JSONObject message) {
        JSONObject command = message.optJSONObject("cmd");
        if (command != null) {
            return command.optString("param");
        }
        return "";
    }

    public static String getCommandType(JSONObject message) {
        try {
            JSONObject command = message.getJSONObject("cmd");
            return command.getString("type");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Fills only the keys present in hstatus, so absent ones keep their defaults (null, or "false"
     * for vip). A body without hstatus gives an all-default status, not null; null comes back only
     * when a JSON read fails.
     */
    public static HelloStatus parseHelloStatus(JSONObject body) {
        HelloStatus status = new HelloStatus();
        try {
            if (body.has("hstatus")) {
                JSONObject hstatus = body.getJSONObject("hstatus");
                if (hstatus.has("id")) {
                    status.senderId = hstatus.getString("id");
                }
                if (hstatus.has("type")) {
                    status.deviceType = hstatus.getString("type");
                }
                if (hstatus.has("vip")) {
                    status.vip = hstatus.getString("vip");
                }
            }
        } catch (Exception ex) {
            return null;
        }
        return status;
    }

    public static String getSenderId(JSONObject message) {
        try {
            JSONObject header = message.getJSONObject("h");
            return header.getString("id");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns null both when the header is missing and when ssinfo is absent, so a caller cannot
     * tell these cases apart.
     */
    public static JSONObject getSsInfo(JSONObject message) {
        try {
            return message.getJSONObject("h").optJSONObject("ssinfo");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Falls back to "DEFAULT" rather than null when h or ss is missing.
     */
    public static String getSs(JSONObject message) {
        try {
            JSONObject header = message.getJSONObject("h");
            return header.getString("ss");
        } catch (Exception ex) {
            return "DEFAULT";
        }
    }

    /**
     * Returns -1 when tx is missing or not an integer.
     */
    public static int getTx(JSONObject message) {
        try {
            JSONObject header = message.getJSONObject("h");
            return header.getInt("tx");
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Checks in order: header present; header has id, tx and ss; sender id does not start with
     * "firetv"; body present with vers and cmd; vers equals 1; and, if hstatus is present, its
     * type is not "screen". Each failed check logs one reason and returns false, and a
     * JSONException returns false without logging. Example: header id "FireTV-01" fails at the
     * third check even when the body is correct.
     */
    public static boolean isValid(JSONObject message) {
        try {
            String logMessage;
            if (!message.has("h")) {
                logMessage = "Message is missing header";
            } else {
                JSONObject header = message.getJSONObject("h");
                if (!header.has("id") || !header.has("tx") || !header.has("ss")) {
                    logMessage = "Missing sender id or tx or ss in header";
                } else if (!header.getString("id").toLowerCase().startsWith("firetv")) {
                    if (!message.has("b")) {
                        logMessage = "Message is missing body";
                    } else {
                        JSONObject body = message.getJSONObject("b");
                        if (!body.has("vers") || !body.has("cmd")) {
                            logMessage = "Missing vers or cmd in body";
                        } else if (body.getInt("vers") != 1) {
                            logMessage = "Message vers must equal '1'";
                        } else if (body.has("hstatus")) {
                            HelloStatus status = parseHelloStatus(body);
                            if (status == null) {
                                logMessage = "Error parsing hello status properties";
                            } else if (status.deviceType == null || !status.deviceType.equalsIgnoreCase("screen")) {
                                return true;
                            } else {
                                logMessage = "Hello message came from screen device";
                            }
                        } else {
                            return true;
                        }
                    }
                } else {
                    logMessage = "Message from Fire TV: " + header.getString("id");
                }
            }
            Logger.info(TAG, String.format("Message validation failed: %s", new Object[]{logMessage}));
        } catch (JSONException ex) {
        }
        return false;
    }
}
