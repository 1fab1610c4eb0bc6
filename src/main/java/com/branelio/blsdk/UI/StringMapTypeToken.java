package com.branelio.blsdk.UI;

import java.util.HashMap;

/**
 * Lets Gson keep the HashMap<String, String> type, which erasure would otherwise drop.
 */
class StringMapTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, String>> {
    // Empty on purpose: the subclass only captures the generic type.
}
