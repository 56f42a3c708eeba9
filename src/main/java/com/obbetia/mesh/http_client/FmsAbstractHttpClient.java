/*
 * Sends HTTP requests to a cloud endpoint with the Apache HTTP client; in remote mode it encrypts
 * request bodies, and it decrypts, unpacks and maps replies onto ResponseMessage subtypes. The
 * outer object holds the token, method, task id and secret key, and request() turns them into
 * headers on a new inner FmsCloudRequest. That request builds its path and headers, then runs one
 * call through fmsCloud's client, and ReadResponseContent turns the returned HttpResponse into a
 * typed result with a status code. GET and POST calls sit in the static reqList while running so
 * removeALlPrevReq can abort them, and a failed TLS handshake moves later https GET and POST calls
 * to FmsHttpConn. A static background thread, started by the first execute, checks once a second
 * for a pending POST to send on its own client.
 */
package com.obbetia.mesh.http_client;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.obbetia.mesh.common.Constants;
import com.obbetia.mesh.common.DataCache;
import com.obbetia.mesh.common.MD5Utils;
import com.obbetia.mesh.common.TripleDESEncPlus;
import com.obbetia.mesh.common.ZLibUtils;
import com.obbetia.mesh.http_message.MessageRequest;
import com.obbetia.mesh.http_message.MessageResponse;
import com.obbetia.mesh.http_message.ResponseMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.message.BasicHeaderElement;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

@SuppressLint("DefaultLocale")
public class FmsAbstractHttpClient {
	/**
	 * Client owned by the background thread, built by getStbClient when that thread starts.
	 */
	private static HttpClient stbclient = null;
	/**
	 * Pending POST for the background thread; process reads it and resets it to null so each one
	 * is sent at most once.
	 */
	private static HttpPost stbpost = null;
	/**
	 * Loops forever: each pass calls process, and an exception is printed and the loop goes on, so
	 * one failed post does not end the thread.
	 */
	private static Thread stbThread = new Thread() {
		public void run() {

			stbclient = getStbClient();

			while (true) {

				try {
					process();
				} catch (Exception e) {

					e.printStackTrace();
				}

			}

		}

		// With nothing pending it waits up to one second on the thread's own monitor, which wait
		// requires holding, then returns to the loop.
		private void process() throws Exception {
			HttpPost post;
			synchronized (this) {
				post = stbpost;
				stbpost = null;
				if (post == null) {
					this.wait(1000);
					return;
				}
			}
			try {

				// The reply's entity is dropped at once; the response itself is not used.
				stbclient.execute(post).setEntity(null);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {

					// Abort sits in finally so the connection is released whether or not execute
					// threw; errors from abort are ignored.
					post.abort();
				} catch (Exception  e) {
				}
			}
		}
	};
	/**
	 * Static, so one SSLHandshakeException affects all instances; while it is true, https GET and
	 * POST calls skip the Apache client and go through FmsHttpConn.
	 */
	public static boolean isHandshakeFailed = false;
	// in-flight requests, kept so they can all be aborted
	public static List<HttpRequestBase> reqList = Collections.synchronizedList(new ArrayList<HttpRequestBase>());
	// mesh token
	public String token;
	public boolean is_remote;
	public String method;
	public String task_id;
	public String secret_key;
	public String endpointURL;
	/**
	 * Aborts each request in reqList on a new thread so the caller does not block. The list lock
	 * is held while iterating because a synchronized list locks only its single calls, and
	 * execute's add and remove wait meanwhile.
	 */
	public static void removeALlPrevReq(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (reqList){
				for(HttpRequestBase req : reqList){
					req.abort();
				}
				}
				
			}
		}).start();
	}
	// Create the automatic cloud object to do all the heavy work
	public FmsCloud fmsCloud;

	// endpoint
	private String REMOTE_REQUEST_URL = "remotectrl/rctrl/user/client_rctrl_request.do";

	// request header
	List<HeaderElement> headerList = new ArrayList<HeaderElement>();

	/**
	 * Refuses every redirect so this client returns 3xx replies as they are; execute then follows
	 * a 302 itself.
	 */
	public static class RedirectHandler extends DefaultRedirectHandler {
		@Override
		public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
			return false;
		}
	}

	// constructor
	
	public FmsAbstractHttpClient() {}

	/**
	 * token may be null, in which case request() adds no access_token header.
	 */
	public FmsAbstractHttpClient(String endpointURL, String token, boolean is_remote, String secret_key) {
		this.endpointURL = endpointURL;
		this.token = token;
		init(is_remote, secret_key);
	}

	/**
	 * Same as the four-argument constructor with a null token.
	 */
	public FmsAbstractHttpClient(String endpointURL, boolean is_remote, String secret_key) {
		this(endpointURL, null, is_remote, secret_key);
	}

	@SuppressLint("DefaultLocale") public class FmsCloudRequest {
		String RequestUri;
		List<HeaderElement> headerList;

		/**
		 * The list passed in is the outer client's headerList, not a copy, so headers added here
		 * also appear in that field until the next request() replaces it.
		 */
		private FmsCloudRequest(String RequestUri, List<HeaderElement> headerList) {
			this.RequestUri = RequestUri;
			this.headerList = headerList;

		}

		// set urlpath
		public FmsCloudRequest path(String path) {
			if ((!RequestUri.endsWith("/") && !path.startsWith("/")))
				RequestUri += "/";

			if (RequestUri.endsWith("/") && path.startsWith("/"))
				RequestUri = RequestUri.substring(0, RequestUri.length() - 1);

			RequestUri += path;
			return this;
		}

		// set header_tcontent-type
		public FmsCloudRequest ContentType(String contenttype) {

			BasicHeaderElement header = new BasicHeaderElement("Content-type", contenttype);
			// BasicHeaderElement equality compares name and value, so a second Content-type with a
			// different value is still added and both are sent.
			if (!headerList.contains(header)) {
				headerList.add(header);
			}
			return this;
		}

		// shortcut for Content type json
		public FmsCloudRequest ContentJson() {

			ContentType("application/json");
			return this;
		}

		// set a header after the 'request' in the chain
		public FmsCloudRequest Header(String Name, String Value) {
			// As with ContentType, only an identical name and value pair is skipped.
			BasicHeaderElement bh = new BasicHeaderElement(Name, Value);
			if (!headerList.contains(bh))
				headerList.add(bh);

			return this;
		}

		// read the response: from header and body then map to class T
		@SuppressWarnings("unchecked")
		public <T> T ReadResponseContent(HttpResponse response, Class<T> resultType) {


			// resultType must be a ResponseMessage subtype with a public no-argument constructor,
			// since the result is cast to ResponseMessage and built with newInstance when parsing
			// yields nothing; a null response gives null.
			T res = null;


			if (response == null) {
				Log.i("SkyMESH", "ReadResponseContent response is null " + RequestUri);
				return null;
			}


			// params

			String message = null;
			String enc = "UTF-8";

			// Assumed encrypted unless an X-encrypt header says otherwise; headers are only
			// examined in remote mode, and outside it the body is mapped as it is.
			Boolean isEncrypted = true;

			StatusLine sl = response.getStatusLine();
			try {
				Log.i("SkyMESH",
						"response status: " + String.valueOf(sl.getStatusCode()) + " "
								+ sl.getReasonPhrase());
				// read content
				String out = EntityUtils.toString(response.getEntity(), enc);
				Gson gson = new Gson();

				if (is_remote) {
					Header[] headers = response.getAllHeaders();
					for (Header header : headers) {
						if (header.getName().equals("X-encrypt")) {
							// Boolean.valueOf is true only for 'true' in any case, so any other
							// value means not encrypted.
							isEncrypted = Boolean.valueOf(header.getValue());
							break;
						}
					}

					if (isEncrypted) {
						String secret_key = FmsAbstractHttpClient.this.secret_key;
						// When the key equals this fixed literal, the key actually used is the
						// Base64 of MD5Utils.Md5WithSixtyByte of it; executeJson derives the key
						// the same way.
						if (FmsAbstractHttpClient.this.secret_key
								.equals("SECRET_KEY_PLACEHOLDER")) {
							secret_key = new String(Base64.encode(
									MD5Utils.Md5WithSixtyByte(FmsAbstractHttpClient.this.secret_key)
											.getBytes(), Base64.DEFAULT));

						}

						// A decrypt failure is swallowed and out keeps the raw body, which is then
						// mapped as if plain.
						try {
							out = (TripleDESEncPlus.decrypt(secret_key, out));
						} catch (Exception e) {

						}

						// decrypt response
						if (RequestUri.contains(REMOTE_REQUEST_URL)) {
							// Only the remote control endpoint wraps its payload in
							// MessageResponse's response field; for other URIs the decrypted text
							// is mapped directly.
							message = gson.fromJson(out, MessageResponse.class).getResponse();
						}
					} else {
						// An unencrypted reply carries a packed body: the response field is
						// Base64-decoded, zlib-decompressed, then Base64-decoded again as UTF-8
						// into out, and message is cleared so out is what gets mapped.
						message = gson.fromJson(out, MessageResponse.class).getResponse();
						if (message != null) {

							out = new String(ZLibUtils.decompress(Base64.decode(message, Base64.DEFAULT)));
							out = new String(Base64.decode(out, Base64.DEFAULT), "UTF-8");
							message = null;
						}

					}
				}

				// convert json string to object


				if (message == null) {
					res = gson.fromJson(out, resultType);
				} else {
					// The remote control payload is itself Base64 text of the JSON.
					message = new String(Base64.decode(message, Base64.DEFAULT), "UTF-8");
					res = gson.fromJson(message, resultType);

					// Any error_code other than '0' marks the result 403 even when HTTP succeeded,
					// and that 403 survives the status step below because it is no longer 0.
					if (res != null && ((ResponseMessage) res).getError_code() != null) {
						if (!((ResponseMessage) res).getError_code().equals("0"))
							((ResponseMessage) res).setStatusCode(HttpStatus.SC_FORBIDDEN);
					}
				}
				if (message != null) {
					Log.i("SkyMESH\"" + FmsAbstractHttpClient.this.method + "\" ",
							"Response after decrypt " + message);
				} else
					Log.i("SkyMESH", "Response after decrypt " + out);

				// An empty or JSON-null body makes Gson return null, so an empty instance is built
				// to carry the status.
				if (res == null)
					res = resultType.newInstance();


				// A status code still at 0 takes the status line's code, so a 404 reply gives 404;
				// a code already set, such as 403 from error_code, is kept.
				if (((ResponseMessage) res).getStatusCode() == 0) {

					if (sl.getStatusCode() != HttpStatus.SC_OK) {
						((ResponseMessage) res).setStatusCode(sl.getStatusCode());
						return res;
					} else {
						((ResponseMessage) res).setStatusCode(sl.getStatusCode());
						return res;
					}
				}


			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while reading or mapping still yields an instance; a non-200 status
				// line keeps its HTTP code.
				if (res == null) {
					try {
						res = resultType.newInstance();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				if (sl.getStatusCode() != HttpStatus.SC_OK) {
					((ResponseMessage) res).setStatusCode(sl.getStatusCode());
					return res;
				} else {
					// a 200 reply that could not be read is a failure, not a success
					((ResponseMessage) res).setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
					return res;
				}
			} catch (java.lang.OutOfMemoryError err) {
				// An OutOfMemoryError is printed and whatever res holds so far, possibly null, is
				// returned.
				err.printStackTrace();
			}
			return res;
		}

		// execute HTTP request by chain method
		@SuppressWarnings("deprecation")
		public HttpResponse execute(String method, HttpParams params, HttpEntity entity) {

			// init client at first, once, even when two requests come at the same time
			synchronized (FmsAbstractHttpClient.class) {
				// run never returns normally, so once started the thread stays alive; Thread.start
				// throws if called twice, hence the check and start under one lock.
				if (!stbThread.isAlive())
					stbThread.start();
			}

			// req stays non-null only for GET and POST, which are sent in the tracked block below;
			// PUT, HEAD and DELETE are sent here and null it. An unrecognized method builds
			// nothing, response stays null, the status check below fails inside its catch, and
			// null is returned.
			HttpRequestBase req = null;
			HttpResponse response = null;
			try {
				if (RequestUri.contains(REMOTE_REQUEST_URL)) {
					// append remote http
					String skyHomeHttps = DataCache.getInstance().getConfig().getSkyHomeHttps();
					if (skyHomeHttps.endsWith("/") || REMOTE_REQUEST_URL.startsWith("/")) {
						if (skyHomeHttps.endsWith("/") && REMOTE_REQUEST_URL.startsWith("/")) {
							RequestUri = skyHomeHttps.substring(0, skyHomeHttps.length() - 1)
									+ REMOTE_REQUEST_URL;
						} else {
							RequestUri = skyHomeHttps + REMOTE_REQUEST_URL;
						}

					} else {
						RequestUri = skyHomeHttps + "/" + REMOTE_REQUEST_URL;
					}
				}

				// method support
				if (method.toUpperCase().equals("GET")) {

					req = new HttpGet(RequestUri);

					// add header to request
					for (HeaderElement header : headerList) {
						req.addHeader(header.getName(), header.getValue());
					}

					// intial http params as Timeout
					if (params != null) {
						req.setParams(params);
					}

				} else if (method.toUpperCase().equals("POST")) {
					req = new HttpPost(RequestUri);
					// add header to request
					for (HeaderElement header : headerList) {
						req.addHeader(header.getName(), header.getValue());
					}

					// intial http params as Timeout
					if (params != null) {
						req.setParams(params);
					}
					if (entity != null) {
						// set data
						((HttpPost) req).setEntity(entity);
					}

				} else if (method.toUpperCase().equals("PUT")) {
					req = new HttpPut(RequestUri);
					// add header to request
					for (HeaderElement header : headerList) {
						req.addHeader(header.getName(), header.getValue());
					}

					// intial http params as Timeout
					if (params != null) {
						req.setParams(params);
					}
					if (entity != null) {
						// set data
						((HttpPut) req).setEntity(entity);
					}
					response = fmsCloud.getClient().execute(req);
					// sent directly, not tracked in reqList
					req = null;
				} else if (method.toUpperCase().equals("HEAD")) {
					req = new HttpHead(RequestUri);
					// add header to request
					for (HeaderElement header : headerList) {
						req.addHeader(header.getName(), header.getValue());
					}

					// intial http params as Timeout
					if (params != null) {
						req.setParams(params);
					}

					response = fmsCloud.getClient().execute(req);
					// sent directly, not tracked in reqList
					req = null;

				} else if (method.toUpperCase().equals("DELETE")) {
					req = new HttpDelete(RequestUri);
					// add header to request
					for (HeaderElement header : headerList) {
						req.addHeader(header.getName(), header.getValue());
					}
					// intial http params as Timeout
					if (params != null) {
						req.setParams(params);
					}
					response = fmsCloud.getClient().execute(req);
					// sent directly, not tracked in reqList
					req = null;

				}
			} catch (HttpHostConnectException e) {
				// Any failure while building a request or sending PUT, HEAD or DELETE is printed
				// and returns null, since response is only set once execute succeeds.
				e.printStackTrace();
				return response;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return response;
			} catch (IOException e) {
				e.printStackTrace();
				return response;
			} catch (Exception e) {
				e.printStackTrace();
				return response;
			}

			try {
				// execute request & return result
				if (req != null) {
					try {
						// Added before sending so removeALlPrevReq can abort it mid-flight; the
						// finally below removes it on every path.
						reqList.add(req);
						if (RequestUri.startsWith("https")) {
							if (!isHandshakeFailed) {
								try {
									// A handshake failure sets the flag and falls straight into
									// the FmsHttpConn branch below, so this same request is
									// retried there.
									response = fmsCloud.getClient().execute(req);
								} catch (SSLHandshakeException e) {
									isHandshakeFailed = true;
									response = null;
								}

							}
							if (isHandshakeFailed) {
								FmsHttpConn conn = new FmsHttpConn();
								String body = null;
								if (req instanceof HttpPost) {
									// Only POST has a body; it is read back from the entity passed
									// in, which the json helpers build as a StringEntity.
									body = EntityUtils.toString(entity);

								}
								// The fallback receives the URI, method name and shared header
								// list; params are not passed.
								response = conn.excute(RequestUri, method, headerList, body);

							}
						} else {
							response = fmsCloud.getClient().execute(req);
						}
					} catch (HttpHostConnectException e) {
						e.printStackTrace();
						return response;
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						return response;
					} catch (IOException e) {
						e.printStackTrace();
						return response;
					} catch (Exception e) {
						e.printStackTrace();
						return response;
					}
				}

				try {
					// A 302 is followed once with a plain GET to its Location, without the
					// original headers or body; a missing Location throws inside this try, and the
					// 302 reply is returned.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
						String newUrl = response.getFirstHeader("Location").getValue();
						Log.d("", "redirect to new url: " + newUrl);
						HttpGet newReq = new HttpGet(newUrl);
						response = fmsCloud.getClient().execute(newReq);
					}
				} catch (HttpHostConnectException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return response;
			} finally {
				if (req != null) {
					reqList.remove(req);
				}
			}
		}

		public HttpResponse execute(String method, HttpEntity entity) {

			return execute(method, null, entity);
		}

		public HttpResponse execute(String method, HttpParams params) {

			return execute(method, params, null);
		}

		public HttpResponse execute(String method) {

			return execute(method, null, null);
		}

		/**
		 * Serializes data with Gson and sends it as a UTF-8 StringEntity; returns null on any
		 * failure, including a key or encryption error.
		 */
		public HttpResponse executeJson(String method, Object data) {
			HttpResponse res = null;

			String enc = "UTF-8";
			try {
				String message = (new Gson()).toJson(data);
				Log.i("SkyMESH", "Post/Put: " + message);
				if (is_remote) {
					if (RequestUri.contains(REMOTE_REQUEST_URL)) {
						// The remote control endpoint expects the JSON wrapped as the message
						// field of a MessageRequest, the counterpart of the response field read in
						// ReadResponseContent.
						MessageRequest req = new MessageRequest();
						req.setMessage(message);
						message = (new Gson()).toJson(req);
					}

					String enc_message = message;
					String secretKey = null; 
					secretKey = FmsAbstractHttpClient.this.secret_key;
					if (FmsAbstractHttpClient.this.secret_key
							.equals("SECRET_KEY_PLACEHOLDER")) {
						byte [] b = MD5Utils.Md5WithSixtyByte(FmsAbstractHttpClient.this.secret_key)
										.getBytes();
						secretKey = new String(Base64.encode( b, Base64.DEFAULT), "UTF-8");
						
					}
					// In remote mode every JSON body sent here is encrypted, whatever the
					// endpoint; replies are decrypted only when X-encrypt allows it.
					enc_message = TripleDESEncPlus.encrypt(secretKey,enc_message);

					res = execute(method, new StringEntity(enc_message, enc));
				} else {
					res = execute(method, new StringEntity(message, enc));
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		public HttpResponse get() {

			return execute("GET");
		}

		// Yet required explicitted data-type
		public HttpResponse postJson(Object data) {

			return executeJson("POST", data);
		}

		public HttpResponse putJson(Object data) {

			return executeJson("PUT", data);
		}

		public HttpResponse head() {

			return execute("HEAD");
		}

		/**
		 * The DELETE reply is discarded, so callers cannot see its status.
		 */
		public void delete() {

			execute("DELETE");
		}
	}

	/**
	 * These setters take effect at the next request() call, which reads the fields when building
	 * headers.
	 */
	public void setToken(String Token) {
		token = Token;
	}

	public void setEndpointURL(String endpointURL) {
		this.endpointURL = endpointURL;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setTaskID(String taskID) {
		this.task_id = taskID;
	}

	
	

	/**
	 * Must run before any request is executed, since execute uses fmsCloud.getClient(); the
	 * no-argument constructor leaves fmsCloud null. Each call builds a new FmsCloud.
	 */
	public void init(boolean is_remote, String secret_key) {
		this.is_remote = is_remote;
		this.secret_key = secret_key;

		fmsCloud = new FmsCloud(this.is_remote);

		fmsCloud.initialize();
	}

	public FmsCloudRequest request(String endpointUrl, String contenttype) {

		// each request starts from its own headers, so no earlier token, method or task id stays
		headerList = new ArrayList<HeaderElement>();
		// Headers go in the order Content-type, access_token, method, task_id, each of the last
		// three only when its field is non-null; the list stays in the headerList field and is
		// shared with the returned request.
		BasicHeaderElement header = new BasicHeaderElement("Content-type", contenttype);
		if (!headerList.contains(header))
			headerList.add(header);
		if (token != null) {
			BasicHeaderElement header_t = new BasicHeaderElement("access_token", token);
			if (!headerList.contains(header_t))
				headerList.add(header_t);
		}
		if (method != null) {
			BasicHeaderElement header_m = new BasicHeaderElement("method", method);
			if (!headerList.contains(header_m))
				headerList.add(header_m);
		}
		if(this.task_id!=null){
			BasicHeaderElement header_m = new BasicHeaderElement("task_id", task_id);
			if (!headerList.contains(header_m))
				headerList.add(header_m);
		}
		return new FmsCloudRequest(endpointUrl, headerList);
	}

	public FmsCloudRequest request(String endpointUrl) {

		return request(endpointUrl, "application/json");
	}

	// grant http client with setting and 'fix' timeout default
	private static HttpClient getStbClient() {

		// Create and initialize HTTP parameters
		HttpParams params = new BasicHttpParams();
		// With HTTP/1.1 and expect-continue, a POST with a body first waits for the server's 100
		// Continue.
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setHttpElementCharset(params, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, true);

		// Setting up a connection may take up to 60 seconds; once connected, reads time out after
		// Constants.HTTP_DATA_TIMEO milliseconds.
		HttpConnectionParams.setConnectionTimeout(params, 60000);
		HttpConnectionParams.setSoTimeout(params, Constants.HTTP_DATA_TIMEO);

		HttpConnectionParams.setSocketBufferSize(params, 1024 * 1024);

		HttpConnectionParams.setTcpNoDelay(params, true);

		// The RedirectHandler makes this client return 3xx replies instead of following them.
		HttpClient httpclient = new DefaultHttpClient(params);
		((DefaultHttpClient) httpclient).setRedirectHandler(new RedirectHandler());
		return httpclient;
	}

}
