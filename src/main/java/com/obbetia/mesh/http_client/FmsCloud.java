package com.obbetia.mesh.http_client;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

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
 * redirects, since a 302 is followed by hand), plus an https scheme that trusts any certificate
 * and host name, as FmsHttpConn does.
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
		HttpConnectionParams.setSoTimeout(params, 60000);
		HttpConnectionParams.setTcpNoDelay(params, true);

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		registry.register(new Scheme("https", 443, getTrustAllSocketFactory()));

		// pooled, so the 302 follow-up can run while the first response is still open
		client = new DefaultHttpClient(new PoolingClientConnectionManager(registry), params);
		((DefaultHttpClient) client).setRedirectHandler(new FmsAbstractHttpClient.RedirectHandler());
	}

	public HttpClient getClient() {
		return client;
	}

	private static SSLSocketFactory getTrustAllSocketFactory() {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[] { new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} }, new SecureRandom());
			return new SSLSocketFactory(sslContext, SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
