/*
 * Keeps a sliding window of download samples and reports their average transfer rate. addSample
 * appends a sample and then trims the oldest ones until the summed durationMs is at or below
 * 30000. getBandwidth copies each sample's rate under the same lock and averages the copies
 * outside it. Every access locks the list object itself, so adds, evictions and reads never
 * interleave.
 */
package app.player2;

import java.util.ArrayList;
import java.util.List;

public class BandwidthEstimator {

    /**
     * Ordered oldest first: addSample appends at the end and eviction removes index 0. The list
     * object is also the lock for every access.
     */
    private final List<BandwidthSample> samples = new ArrayList<>();

    // drops the oldest samples while their total duration exceeds 30 seconds
    private void evictOldSamples() {
        synchronized (samples) {
            double cumulativeDuration = 0.0;

            for (BandwidthSample sample : samples) {
                cumulativeDuration += sample.durationMs;
            }

            // Only durationMs counts here, not elapsedMs. Example: durations 20000 and 15000 sum
            // to 35000, so the first is removed and 15000 remains. A single sample longer than
            // 30000 empties the list.
            while (cumulativeDuration > 30000.0 && !samples.isEmpty()) {
                BandwidthSample removed = samples.remove(0);
                cumulativeDuration -= removed.durationMs;
            }
        }
    }

    public void addSample(BandwidthSample sample) {
        synchronized (samples) {
            samples.add(sample);
            // Runs while this method already holds the list's lock. Java monitors are reentrant,
            // so the nested synchronized block in evictOldSamples enters at once.
            evictOldSamples();
        }
    }

    public double getBandwidth() {
        // Reads the list under the same lock as the add and evict paths.
        List<Double> rates = new ArrayList<>();
        synchronized (samples) {
            for (BandwidthSample sample : samples) {
                // Each sample's rate is its bytes divided by its elapsedMs, computed in double
                // arithmetic. The window's average is the plain mean of these per-sample rates,
                // not total bytes over total time.
                double rate = ((double) sample.bytes) / ((double) sample.elapsedMs);
                rates.add(rate);
            }
        }

        double averageBandwidthBps;

        if (rates.isEmpty()) {
            // With no samples the result is 1, not 0.
            averageBandwidthBps = 1f;
        } else {
            double total = 0;
            for (double rate : rates) {
                total += rate;
            }
            averageBandwidthBps = total / (double) rates.size();
        }

        // Rounds to two decimals. Example: 1234.5678 becomes 123456.78, rounds to 123457, then
        // divides back to 1234.57.
        return (double) Math.round(averageBandwidthBps * 100) / 100;
    }

    public static class BandwidthSample {
        long elapsedMs;
        long bytes;
        long durationMs;

        BandwidthSample(long elapsedMs, long bytes, long durationMs) {
            this.elapsedMs = elapsedMs;
            this.bytes = bytes;
            this.durationMs = durationMs;
        }
    }

}
