package com.obbetia.mesh.http_client;

import com.obbetia.mesh.common.Constants;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * The HTTP client of one FmsAbstractHttpClient: built like getStbClient() (timeouts, no automatic
 * redirects, since a 302 is followed by hand), plus an https scheme that checks the server's
 * certificate and host name against the platform's trust store, as FmsHttpConn does.
 */
@SuppressWarnings("deprecation")
public class FmsCloud {
	// the router (false) or the cloud (true); both use the same client settings
	private boolean is_remote;
	private HttpClient client;

	public FmsCloud(boolean is_remote) {
		this.is_remote = is_remote;
	}

	public void initialize() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setHttpElementCharset(params, "UTF-8");

		HttpConnectionParams.setConnectionTimeout(params, 60000);
		HttpConnectionParams.setSoTimeout(params, Constants.HTTP_DATA_TIMEO);
		HttpConnectionParams.setTcpNoDelay(params, true);

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		registry.register(new Scheme("https", 443, SSLSocketFactory.getSocketFactory()));

		// pooled, so the 302 follow-up can run while the first response is still open
		client = new DefaultHttpClient(new PoolingClientConnectionManager(registry), params);
		((DefaultHttpClient) client).setRedirectHandler(new FmsAbstractHttpClient.RedirectHandler());
	}

	public HttpClient getClient() {
		return client;
	}

}
