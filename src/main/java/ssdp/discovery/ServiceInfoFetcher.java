/*
 * Downloads a service's device description and parses it into the given DeviceInfo. The download
 * runs as a RetryableCommand task with its retry count set to 2. The XML handler is built around a
 * DeviceDescriptionParser bound to that same DeviceInfo, and handleSuccess reads the parsed fields
 * from it. For DIAL services, success is refused when both manufacturer and model name are
 * unknown; otherwise the Application-URL header is copied into controlUrl before onSuccess.
 */
package ssdp.discovery;

import http.Header2;
import http.SharedHttpClient;
import http.XmlResponseHandler;
import welvatra.CommandError;
import welvatra.Logger;
import welvatra.ResponseCallback;
import welvatra.RetryableCommand;

public class ServiceInfoFetcher {
	private final int maxRetries = 2;

	public void getServiceInfo(String url,
			final DeviceInfo mService,
			ResponseCallback<DeviceInfo> callback) {

		// A new task is built for every call, so each request keeps its own DeviceInfo and URL.
		new ServiceInfoTask(mService, url).setMaxRetries(maxRetries).execute(callback);
	}

	private class ServiceInfoTask extends RetryableCommand<DeviceInfo> {
		private DeviceInfo service;
		private String url;

		public ServiceInfoTask(DeviceInfo service, String url) {
			this.service = service;
			this.url = url;
		}

		@Override
		protected void doExecute(final ResponseCallback<DeviceInfo> callback) {
			final long startTime = System.currentTimeMillis();

			// The parser writes straight into service, the same object that is later passed to
			// onSuccess.
			DeviceDescriptionParser parser = new DeviceDescriptionParser(service);

			SharedHttpClient.getInstance().get(url, new XmlResponseHandler<DeviceDescriptionParser>(parser) {
				@Override
				public void handleSuccess(int statusCode, Header2[] headers) {
					System.currentTimeMillis();

					// A DIAL description is refused only when manufacturer and model name are both
					// still UNKNOWN; either one alone is enough to pass.
					if (service.searchTarget.equalsIgnoreCase("urn:dial-multiscreen-org:service:dial:1")) {
						// DIAL specific validation
						if (service.manufacturer.equalsIgnoreCase("UNKNOWN")
								&& service.modelName.equalsIgnoreCase("UNKNOWN")) {
							// Incomplete DIAL service
							callback.onFailure(CommandError.of("COMMAND_FAILED", "Incomplete DIAL service"));
							return;
						}
					}

					if (service.searchTarget.equalsIgnoreCase("urn:dial-multiscreen-org:service:dial:1"))
					{
						// Fetch control URL from header
						if(headers != null) {
							// Header names are compared ignoring case. If several Application-URL
							// headers arrive, the last one wins.
							for (Header2 header : headers) {
								if (header.getName().equalsIgnoreCase("Application-URL"))
									service.controlUrl = header.getValue();
							}
						}

						Logger.verbose(tag,"Found DIAL service");
						Logger.verbose(tag, service.toString());
					}

					callback.onSuccess(service);
				}

				@Override
				public void handleFailure(int statusCode, Header2[] headers, Throwable error) {
					// A fixed message is used when no Throwable is supplied, so the CommandError
					// always carries some text.
					String errorMsg = (error != null)? error.getLocalizedMessage() : "Unknown error getting SSDP service info";
					long elapsatedTime = System.currentTimeMillis() - startTime;
					Logger.verbose(tag, "onFailure in " + elapsatedTime + " mServiceInstance:" + service.toString());
					Logger.verbose(tag, "FAILED get to URL=" + url + " with status=" + statusCode + " and error=" + errorMsg + " mServiceInstance:" + service.toString());
					callback.onFailure(CommandError.of("COMMAND_FAILED", errorMsg));
				}
			});
		}
	}
}
