/*
 * Runs each FmsHttpCommand on its own new thread and passes its result, or null after any
 * exception, to the ResponseListener. The listener is called on that thread and must be set before
 * execute.
 */
package com.obbetia.mesh.http_client;

public class FmsHttpClient<Response> extends FmsAbstractHttpClient {

	private FmsHttpCommand<Response> _command;

	private ResponseListener responseListener;

	public FmsHttpClient(String endpointURL, String token, boolean is_remote,
			String secret_key) {
		super(endpointURL, token, is_remote, secret_key);
	}

	public FmsHttpClient(String endpointURL, boolean is_remote, String secret_key) {
		super(endpointURL, null, is_remote, secret_key);
	}

	public FmsHttpClient() {
		super();
	}

	public ResponseListener getResponseListener() {
		return responseListener;
	}
	public void setResponseListener(ResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	/**
	 * Returns at once, before the request finishes. The lock covers only storing the command, so
	 * several requests can run at the same time.
	 */
	public synchronized void  execute(final FmsHttpCommand<Response> command) {
		_command = command;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					responseListener.OnResponse(command.execute(request(endpointURL)));
				} catch (Exception e) {
					e.printStackTrace();
					// a failed request is answered like one with no reply
					responseListener.OnResponse(null);
				}
			}
		}).start();
	}
}
