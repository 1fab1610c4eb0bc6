/*
 * Callback interface that receives a Response through onResult.
 */
package app.task;

import results.Response;

public interface Listener {

	void onResult(Response response);
}
