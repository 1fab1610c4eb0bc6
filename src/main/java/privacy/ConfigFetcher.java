/*
 * Refreshes the cached menu and property configuration, fetching JSON from the CDN base URL only
 * when the stored copy is missing or older than the configured cache hours. Each fetch callback
 * runs the response through client.filterKeys, stamps it with the current time in seconds and
 * saves it through ConsentStorage, where isStale later reads that timestamp. fetchAll runs both
 * refreshes on one single-thread executor. It pairs that executor with a scheduled one that shuts
 * both down once every future is done, or after 60 seconds.
 */
package privacy;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import core.Callback;
import core.ConfigClient;
import core.FetchTask;
import core.Logger;

import org.json.JSONObject;

public class ConfigFetcher {
    private final PrivacyConfig config;
    private final ConfigClient client;
    private final ConsentStorage storage;
    private final Logger logger;

    public ConfigFetcher(ConsentStorage storage, Logger logger) {
        this.storage = storage;
        this.logger = logger;
        this.config = new PrivacyConfig();
        this.client = new ConfigClient();
    }

    /**
     * Placeholder tasks submitted when no fetch is needed, so the refresh methods still return a
     * Future that completes.
     */
    private static void noopMenuTask() {}
    private static void noopPropertyTask() {}

    /**
     * Returns at the first unfinished future; only when all are done are both executors stopped,
     * which also drops the pending timeout task.
     */
    private static void shutdownWhenDone(List<Future<?>> futures, ExecutorService executor, ScheduledExecutorService scheduledExecutor) {
        for (Future<?> future : futures) {
            if (!future.isDone()) { return; }
        }

        executor.shutdownNow();
        scheduledExecutor.shutdownNow();
    }

    /**
     * Runs only if the per-second check has not already shut down the scheduled executor, since
     * shutdownNow keeps waiting tasks from running.
     */
    private void onTimeout(ExecutorService executor, ScheduledExecutorService scheduledExecutor) {
        logger.error("scheduled process timed out");
        executor.shutdownNow();
        scheduledExecutor.shutdownNow();
    }

    private void scheduleTimeout(ExecutorService executor, ScheduledExecutorService scheduledExecutor, List<Future<?>> futures) {
        try {
            // Starts checking at once and then every second. The futures list is the same one
            // fetchAll fills, so both futures are already in it when this is scheduled.
            scheduledExecutor.scheduleAtFixedRate(() -> shutdownWhenDone(futures, executor, scheduledExecutor), 0, 1, TimeUnit.SECONDS);
            scheduledExecutor.schedule(() -> onTimeout(executor, scheduledExecutor), 60, TimeUnit.SECONDS);
        } catch (Exception ex) {
            logger.error("an error occurred during a scheduled process");
            logger.debug(String.valueOf(ex));
            executor.shutdownNow();
            scheduledExecutor.shutdownNow();
        }
    }

    public Future<?> fetchMenu(ExecutorService executor) throws MalformedURLException {
        URL url = new URL(this.config.cdnBaseUrl + "/config/menu.json");
        List<String> menuKeys = Collections.singletonList("preferences");

        Callback<JSONObject> menuCallback = new Callback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    logger.debug("fetched menu data");
                    // Only the preferences key is passed to the filter; the timestamp is added
                    // afterwards, in seconds, to match isStale.
                    JSONObject preferences = client.filterKeys(data, menuKeys);
                    preferences.put("timestamp", System.currentTimeMillis() / 1000);
                    storage.setMenu(preferences.toString());
                } catch (Exception ex) {
                    logger.error("an error occurred while handling fetched menu data.");
                    logger.debug(String.valueOf(ex));
                }
            }

            @Override
            public void onFailure(Exception ex) {
                logger.error("an error occurred fetching menu data");
                logger.debug(String.valueOf(ex));
            }
        };

        // Errors from the fetch itself reach onFailure and are logged; they are not rethrown to
        // the caller.
        return client.fetchJson(url, executor, menuCallback);
    }

    public Future<?> fetchProperty(String property, ExecutorService executor)
        throws MalformedURLException {
        URL url = new URL(this.config.cdnBaseUrl + "/config/" + property + ".json");
        List<String> propertyKeys = Arrays.asList("experiences", "consent");

        Callback<JSONObject> propertyCallback = new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    logger.debug("fetched property data");
                    JSONObject propertyData = client.filterKeys(data, propertyKeys);
                    propertyData.put("timestamp", System.currentTimeMillis() / 1000);
                    storage.setProperty(propertyData.toString());
                } catch (Exception ex) {
                    logger.error("an error occurred while handling fetched property data");
                    logger.debug(String.valueOf(ex));
                }
            }

            @Override
            public void onFailure(Exception ex) {
                logger.error("an error occurred fetching property data");
                logger.debug(String.valueOf(ex));
            }
        };

        return client.fetchJson(url, executor, propertyCallback);
    }

    /**
     * With cacheHours 6 the window is 21600 seconds: a timestamp of 1000 is stale from current
     * time 22600 on and fresh at 22599. Unparsable data or a missing timestamp leaves the result
     * true, so the data is fetched again.
     */
    public boolean isStale(String data) {
        boolean isStale = true;

        try {
            JSONObject json = new JSONObject(data);
            long cacheDate = json.getLong("timestamp");
            long cacheTime = config.cacheHours * 60 * 60;
            long currentTime = System.currentTimeMillis() / 1000;
            isStale = (currentTime - cacheTime) >= cacheDate;
        } catch (Exception ex) {
            logger.error("failed to determine stale cached response");
        }

        return isStale;
    }

    /**
     * Any exception, including a malformed URL from fetchMenu, is logged and falls through to the
     * no-op task, so the caller always receives a Future.
     */
    public Future<?> refreshMenu(ExecutorService executor) {
        try {
            String data = storage.getMenu();

            if (data == null || isStale(data)) {
                return fetchMenu(executor);
            }
            logger.debug("skipped fetching menu data");
        } catch (Exception ex) {
            logger.error("an error occurred while refreshing cached menu response");
            logger.debug(String.valueOf(ex));
        }

        return executor.submit(ConfigFetcher::noopMenuTask);
    }

    /**
     * Same flow as refreshMenu but for the stored property entry; the property name only shapes
     * the request URL.
     */
    public Future<?> refreshProperty(String property, ExecutorService executor) {
        try {
            String data = storage.getProperty();

            if (data == null || isStale(data)) {
                return fetchProperty(property, executor);
            }
            logger.debug("skipped fetching property data");
        } catch (Exception ex) {
            logger.error("an error occurred while refreshing cached property response");
            logger.debug(String.valueOf(ex));
        }

        return executor.submit(ConfigFetcher::noopPropertyTask);
    }

    /**
     * If an exception stops the adds, the returned FetchTask holds only the futures added so far
     * and no timeout is scheduled.
     */
    public FetchTask fetchAll(String property) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(1);
        List<Future<?>> futures = new ArrayList<>();

        try {
            futures.add(this.refreshMenu(executor));
            futures.add(this.refreshProperty(property, executor));
            this.scheduleTimeout(executor, scheduledExecutor, futures);
        } catch (Exception ex) {
            logger.error("an error occurred while scheduling to fetch all data");
        }

        return new FetchTask(executor, scheduledExecutor, futures.toArray(new Future<?>[0]));
    }
}
