/*
 * Turns a templated channel name into a concrete one by putting each non-null attribute value in
 * place of its braced key, returning a new ChannelConfig.
 */
package channel;

import java.util.HashMap;
import java.util.Map;

import config.ChannelConfig;

/**
 * Fills the {attribute} placeholders of a configured channel name with device attributes. A
 * channel with a placeholder that has no value resolves to an empty channel.
 */
public class ChannelResolver {

    public interface ConfigDataProvider {
        HashMap<String, String> getData();
    }

    public ChannelConfig resolve(ChannelConfig channelConfig, ConfigDataProvider provider) {
        // A missing channel is treated as an empty template.
        String channel = channelConfig.getChannel() != null ? channelConfig.getChannel() : "";
        for (Map.Entry<String, String> entry : provider.getData().entrySet()) {
            if (entry.getValue() != null) {
                channel = channel.replace("{" + entry.getKey() + "}", entry.getValue());
            }
        }
        // With model=X, "app.{model}" becomes "app.X", but if any brace is left, as in
        // "app.{region}" with no region value, the channel is empty.
        return new ChannelConfig(channel.contains("{") ? "" : channel);
    }
}
