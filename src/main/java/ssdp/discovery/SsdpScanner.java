/*
 * Runs an SSDP search. start opens an SsdpSocket and launches three background loops: one sends an
 * M-SEARCH for each registered target every two seconds, and two read multicast and unicast
 * replies. Each reply the socket accepts goes to fetchDeviceInfo, which downloads its description
 * and reports the result to every registered ScanListener. stop clears the running flags, cancels
 * the loops and closes the socket. Each loop keeps the socket it started with and exits once the
 * scanner's socket differs, so a restarted scan never shares loops with an old one.
 */
package ssdp.discovery;

import http.AsyncManager;
import welvatra.CommandError;
import welvatra.Logger;
import welvatra.ResponseCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;

public class SsdpScanner {
	private static final String TAG = "c";

	/**
	 * Set by the send loop at each round. The receive loops subtract it when logging response
	 * times, so each time is measured from the latest round.
	 */
	private long scanStartTime = -1;

	private Future<?> sendTaskFuture;
	private Future<?> multicastTaskFuture;
	private Future<?> unicastTaskFuture;

	/**
	 * Set to null by stop and to a new socket by the next start. The loops compare it with the
	 * socket they captured to notice either change.
	 */
	volatile SsdpSocket ssdpSocket;

	private volatile boolean sendRunning = false;
	private volatile boolean multicastRunning = false;
	private volatile boolean unicastRunning = false;
	/**
	 * Gates only the multicast loop in start; the unicast and send loops start regardless of it.
	 */
	private boolean multicastEnabled = true;

	/**
	 * Add targets before start: the send loop iterates this unsynchronized list on every round.
	 */
	private ArrayList<String> searchTargets = new ArrayList<>();
	/**
	 * Copy-on-write lets a listener remove itself from inside a callback while notifySuccess or
	 * notifyFailure is iterating, as DeviceRegistry does.
	 */
	private CopyOnWriteArraySet<ScanListener> listeners = new CopyOnWriteArraySet<>();

	public SsdpScanner() {

	}

	public void addDialSearchTarget() {
		searchTargets.add("urn:dial-multiscreen-org:service:dial:1");
	}

	public void addListener(ScanListener listener) {

		listeners.add(listener);
	}

	/**
	 * A service without a LOCATION header keeps xmlUrl as NONE and is dropped here, without
	 * notifying any listener.
	 */
	public void fetchDeviceInfo(final DeviceInfo device) {

		if (device.xmlUrl.equalsIgnoreCase("NONE")) {
			Logger.verbose("SSDPPerformance", "Service URL is NONE " + device.toString());
			return;
		}

		long lTimeStamp = System.currentTimeMillis();
		Logger.verbose("SSDPPerformance", "---------- REQUEST Instance dump----------");
		Logger.verbose("SSDPPerformance", "Timestamp = " + lTimeStamp);
		Logger.verbose("SSDPPerformance", device.toString());
		Logger.verbose("SSDPPerformance", "---------- REQUEST Instance dump----------");

		ServiceInfoFetcher serviceInfoFetcher = new ServiceInfoFetcher();
		serviceInfoFetcher.getServiceInfo(device.xmlUrl, device, new ResponseCallback<DeviceInfo>() {
			@Override
			public void onFailure(CommandError commandError) {
				// A null error is replaced, so listeners never receive a null CommandError from
				// this path.
				if (commandError == null) {
					commandError = CommandError.of("COMMAND_FAILED", "");
				}

				Logger.error(TAG, "GET_SERVICE_INFO cmd failed! " + commandError.getMessage());

				notifyFailure(device, commandError);
			}

			@Override
			public void onSuccess(DeviceInfo service) {
				long lTimeStamp = System.currentTimeMillis();
				Logger.verbose("SSDPPerformance", "---------- SUCCESS Instance dump----------");
				Logger.verbose("SSDPPerformance", "Timestamp = " + lTimeStamp);
				Logger.verbose("SSDPPerformance", service.toString());
				Logger.verbose("SSDPPerformance", "----------SUCCESS Instance dump----------");

				notifySuccess(service);
			}
		});
	}

	private void notifySuccess(DeviceInfo service) {

		for (ScanListener listener : listeners) {
			if (listener != null)
				listener.onDeviceFound(service);
		}
	}

	private void notifyFailure(DeviceInfo service, CommandError error) {

		for (ScanListener listener : listeners) {
			if (listener != null)
				listener.onDeviceFailed(service, error);
		}
	}

	/**
	 * Synchronized with stop and with the loops' exit blocks. Each flag check keeps a second start
	 * from launching duplicate loops while the first ones are still running.
	 */
	public synchronized void start() {

		Logger.debug(TAG, "Starting scan");

		if (ssdpSocket == null) {
			ssdpSocket = new SsdpSocket();

			try {
				ssdpSocket.openSockets();
			} catch (Exception e) {
				Logger.errorWithThrowable(TAG, "Failed SSDPSocket init ", e);
				// When the sockets fail to open, the method returns before any loop is started.
				return;
			}

		}

		if (!multicastRunning && multicastEnabled) {
			multicastRunning = true;
			multicastTaskFuture = AsyncManager.runInBackground(new MulticastReceiveTask());
		}

		if (!unicastRunning) {
			unicastRunning = true;
			unicastTaskFuture = AsyncManager.runInBackground(new UnicastReceiveTask());
		}

		if (!sendRunning) {
			sendRunning = true;
			sendTaskFuture = AsyncManager.runInBackground(new SendSearchTask());
		}
	}

	public void removeListener(ScanListener listener) {

		listeners.remove(listener);
	}

	public synchronized void stop() {

		Logger.debug(TAG, "Stopping scan");

		// The flags are cleared first so each loop exits at its next check. cancel(true)
		// interrupts the send loop while it sleeps.
		sendRunning = false;
		multicastRunning = false;
		unicastRunning = false;

		if(sendTaskFuture != null)
			sendTaskFuture.cancel(true);
		if(multicastTaskFuture != null)
			multicastTaskFuture.cancel(true);
		if(unicastTaskFuture != null)
			unicastTaskFuture.cancel(true);

		// Closing the socket makes a receive blocked in a loop throw an IOException, which ends
		// that loop. Setting it to null also fails each loop's socket comparison.
		if (ssdpSocket != null) {
			ssdpSocket.close();
			ssdpSocket = null;
		}
	}

	class SendSearchTask implements Runnable {
		/**
		 * Captured when start builds the task, which happens after the socket has been set.
		 */
		private final SsdpSocket socket = ssdpSocket;

		@Override
		public void run() {

			int count = 0;

			while (sendRunning && ssdpSocket == socket) {
				count++;

				try {
					Logger.debug(TAG, "----------------------------------");
					Logger.debug(TAG, "SSDP Scan Round = " + count);
					Logger.debug(TAG, "----------------------------------");

					scanStartTime = System.currentTimeMillis();

					for (String target : searchTargets) {
						socket.sendSearch(target);
					}

					// Two seconds between rounds; an interrupt from stop's cancel lands here and
					// ends the loop.
					Thread.sleep(2000);
				} catch (InterruptedException ie) {
					Logger.error(TAG, "SendSSDPTask sleep failed");
					break;
				} catch (IOException e) {
					Logger.error(TAG, "SendSSDPTask IOException");
					break;
				}
			}

			synchronized (SsdpScanner.this) {
				// The flag is cleared only if no newer socket exists, so an old loop that ends
				// late cannot mark a restarted scan's loop as stopped.
				if (ssdpSocket == socket) sendRunning = false;
			}
		}
	}

	class MulticastReceiveTask implements Runnable {
		private final SsdpSocket socket = ssdpSocket;

		@Override
		public void run() {

			while (multicastRunning && ssdpSocket == socket) {
				try {
					DeviceInfo service = socket.receiveMulticast();

					if (service != null) {
						long endTimeInMillis = System.currentTimeMillis();
						long elapsedTimeInMillis = endTimeInMillis - scanStartTime;

						String logStr = "SSDP multicast response time=" + Long.toString(elapsedTimeInMillis) + " for URL=" + service.xmlUrl;
						Logger.verbose(TAG, logStr);

						fetchDeviceInfo(service);
					}
				} catch (IOException e) {
					Logger.error(TAG, "MulticastRecvSSDPTask IOException");
					break;
				}
			}

			synchronized (SsdpScanner.this) {
				if (ssdpSocket == socket) multicastRunning = false;
			}
		}
	}

	class UnicastReceiveTask implements Runnable {
		private final SsdpSocket socket = ssdpSocket;

		@Override
		public void run() {

			while (unicastRunning && ssdpSocket == socket) {
				try {
					DeviceInfo service = socket.receiveUnicast();

					if (service != null) {
						long endTimeInMillis = System.currentTimeMillis();
						long elapsedTimeInMillis = endTimeInMillis - scanStartTime;

						String logStr = "SSDP unicast response time=" + Long.toString(elapsedTimeInMillis)  + " for URL=" + service.xmlUrl;
						Logger.verbose(TAG, logStr);

						// A copy is passed, so the description fetch fills a separate DeviceInfo
						// from the one the socket returned.
						fetchDeviceInfo(new DeviceInfo(service));
					}
				} catch (IOException e) {
					Logger.error(TAG, "UnicastRecvSSDPTask IOException");
					break;
				}
			}

			synchronized (SsdpScanner.this) {
				if (ssdpSocket == socket) unicastRunning = false;
			}
		}
	}

	public interface ScanListener {

		void onDeviceFound(DeviceInfo service);

		void onDeviceFailed(DeviceInfo service, CommandError error);
	}
}
