/*
 * Tracks when each remote sender was last heard from and warns registered listeners as that
 * silence grows. recordSender stamps the current time for any sender other than this device and
 * clears both warning flags. pruneStaleSenders measures every sender's silence, notifies listeners
 * when a threshold is newly crossed, and drops senders silent for 60 seconds or more. The two
 * warning flags are shared by all senders rather than kept per sender.
 */
package app.protocol;

import config.ConfigManager;
import welvatra.Logger;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class PresenceMonitor {

    public interface PresenceListener {
        public void onWarning();
    }

    /**
     * Maps sender ID to the wall-clock millis of its last recordSender call. Its iterators are
     * weakly consistent, so updates during a pass do not throw ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, Long> lastSeenBySender = new ConcurrentHashMap<>();
    /**
     * Copy-on-write set, so listeners can be added or removed while notifyWarningListeners
     * iterates; adding the same listener twice keeps one entry.
     */
    private CopyOnWriteArraySet<PresenceListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Set by checkThresholds and cleared together whenever any foreign sender is recorded.
     */
    private boolean firstWarningSent;
    private boolean secondWarningSent;

    private String formatSenderLine(String senderId, long millisecondsLastSeen)
    {
        return formatColumns(senderId, String.valueOf(millisecondsLastSeen));
    }

    private String formatColumns(String col1, String col2) {
        return String.format("%16s %s", col1, col2);
    }

    private void notifyWarningListeners()
    {
        Logger.info("SenderPresenceMonitor", String.format("Notifying warning check listeners: %s %s", firstWarningSent, secondWarningSent));

        for (PresenceListener listener: listeners) {
            listener.onWarning();
        }
    }

    private void resetWarnings()
    {
        firstWarningSent = false;
        secondWarningSent = false;
    }

    /**
     * The 40-second test comes first, so one call sets at most one flag. For example, 45 s sets
     * the first flag and returns true, and a later 55 s sets the second. If the first call already
     * sees 55 s, only the first flag is set and the second must wait for another call.
     */
    private boolean checkThresholds(long millisSinceLastSeen)
    {
        if (millisSinceLastSeen >= 40 * 1000 && !firstWarningSent)
        {
            firstWarningSent = true;
            return true;
        }
        else if (millisSinceLastSeen >= 50 * 1000 && !secondWarningSent)
        {
            secondWarningSent = true;
            return true;
        }
        return false;
    }

    public void addListener(PresenceListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Returns true when at least one sender remains after removal; an empty map returns false.
     */
    public boolean pruneStaleSenders() {

        Iterator<Map.Entry<String, Long>> it = lastSeenBySender.entrySet().iterator();

        // One timestamp per pass, so every entry is measured against the same instant.
        long now = Calendar.getInstance().getTimeInMillis();

        while (it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            long millisSinceLastSeen  = now - entry.getValue() ;

            // Check to see if we should emit warnings
            if (checkThresholds(millisSinceLastSeen))
            {
                notifyWarningListeners();
            }
            // Warnings are checked before removal, so a sender silent 60 s or more may trigger a
            // warning in the same pass that drops it.
            if (millisSinceLastSeen >= 60 * 1000) {
                Logger.info("SenderPresenceMonitor", String.format("Removing sender %s ", entry.getKey()));
                it.remove();
            }
        }
        return !lastSeenBySender.isEmpty();
    }

    public void removeListener(PresenceListener listener)
    {
        listeners.remove(listener);
    }

    public void recordSender(String senderId) {

        // Messages from this device's own ID are skipped, and a null senderId throws
        // NullPointerException from equals.
        if (!senderId.equals(ConfigManager.getInstance().getDeviceId())) {
            long timeMillis = Calendar.getInstance().getTimeInMillis();
            Logger.info("SenderPresenceMonitor", String.format("Updating sender %s ", formatSenderLine(senderId, timeMillis)));
            lastSeenBySender.put(senderId, timeMillis );

            // Any fresh foreign sender clears both shared flags, so warnings can fire again for
            // the next silence.
            resetWarnings();
        }
    }


    @Override
    public String toString() {
        Iterator<Map.Entry<String, Long>> it = lastSeenBySender.entrySet().iterator();
        long now = Calendar.getInstance().getTimeInMillis();
        StringBuilder msg = new StringBuilder();


        msg.append("\n-------------------------------------------------------------\n");
        msg.append("* " + formatColumns("Sender ID", "Elapsed time") + "\n");
        msg.append("-------------------------------------------------------------\n");

        while (it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            // Whole seconds, truncated by integer division; for example, 59,999 ms shows as 59.
            // The newline ends up inside the second column's text.
            long millisSinceLastSeenInSecs = (now -  entry.getValue()) / 1000;
            msg.append("* " + formatColumns(entry.getKey(), millisSinceLastSeenInSecs + "\n"));
        }
        msg.append("-------------------------------------------------------------\n");
        return msg.toString();
    }
}
