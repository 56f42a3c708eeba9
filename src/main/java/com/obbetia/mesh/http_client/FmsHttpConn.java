/*
 * Sends one HTTPS request through HttpsURLConnection and wraps the status code, the first value of
 * each response header and the body text in a small HttpResponse. Before connecting, excute
 * installs a trust manager backed by the platform trust store and a host name verifier backed by
 * Apache's browser-compatible check. Both are installed as process-wide defaults and on the
 * connection itself. Any exception along the way is printed and turned into a null return, so
 * callers see either a full response or null.
 */
package com.obbetia.mesh.http_client;

import android.util.Log;

import com.obbetia.mesh.common.Constants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpParams;

public class FmsHttpConn {
	/**
	 * Precondition: url must use https, because the opened connection is cast to
	 * HttpsURLConnection. headerList must not be null. Either failure throws inside the try and
	 * yields null. A null entityStr sends no body.
	 */
	public HttpResponse excute(final String url, String method,
			List<HeaderElement> headerList, String entityStr) {
		MyHttpResponse httpResponse = new MyHttpResponse();
		
		String returnVal = "";
		Header[] rspHeaders = null;

		try {            
            // Building the trust manager can throw if the platform trust store cannot be loaded;
            // that also ends in a null return.
            MyX509TrustManager xtm = new MyX509TrustManager();            
            MyHostnameVerifier hnv = new MyHostnameVerifier();            
            SSLContext sslContext = SSLContext.getInstance("SSL");                                
            sslContext.init(null, new X509TrustManager[] { xtm },                        
            		new SecureRandom());            
            if (sslContext != null) {                           
                // This default applies to every HttpsURLConnection the process opens later, not
                // only to this one.
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());            
                }                        
	            // This is also a process-wide default; the same verifier is set again on this
	            // connection below.
	            HttpsURLConnection.setDefaultHostnameVerifier(hnv);

	    		Log.v("", "postUrl:" + url);
	    		URL postUrl = new URL(url);
	    		HttpsURLConnection connection = (HttpsURLConnection) postUrl.openConnection();
	            
	            connection.setHostnameVerifier(hnv);
	            connection.setRequestProperty("Accept", "*/*");
	    		connection.setRequestProperty("Content-Type",
	    				"application/json");
	    		connection.setRequestMethod(method);
	            // The connect timeout is 60 * 1000 = 60000 ms; the read timeout comes from
	            // Constants.
	            connection.setConnectTimeout(60 * 1000);

                connection.setReadTimeout(Constants.HTTP_DATA_TIMEO);

                connection.setDoInput(true);
                connection.setDoOutput(true);

                connection.setInstanceFollowRedirects(true);

                // Caller headers are applied after the defaults, so a caller's Accept or
                // Content-Type replaces them, because setRequestProperty overwrites a property of
                // the same name.
                for (HeaderElement h : headerList) {
                    connection.setRequestProperty(h.getName(), h.getValue());
                }

	    		connection.connect();
	    		
	    		// When a body is given, it is written after connect as UTF-8 bytes, and the stream
	    		// is closed before the response is read.
	    		if (entityStr != null) {
		    		DataOutputStream out = new DataOutputStream(
		    				connection.getOutputStream());
	
		    		Log.v("", "postStr:" + entityStr);
		    		out.write(entityStr.getBytes("UTF-8"));
		    		out.flush();
		    		out.close();
	    		}
	
	    		// getResponseCode waits for the server's reply. len is -1 when the length is
	    		// unknown, and it is only logged.
	    		Integer statusCode = connection.getResponseCode();
	    		httpResponse.setStatusCode(statusCode);
	    		String msg = connection.getResponseMessage();
	    		int len = connection.getContentLength();
	
	    		Log.v("", "statusCode:" +statusCode+ ", msg:" +msg+ ", len:" +len);
	    		Map<String, List<String>> header = connection.getHeaderFields();
	    		Set<String> key = header.keySet();
	    		Iterator<String> iter = key.iterator();
	            // There is one slot per map key, filled in the map's iteration order, so i ends
	            // equal to header.size().
	            rspHeaders = new Header[header.size()];
	    		int i = 0;
	    		while (iter.hasNext()) {
	    			final String headerName = iter.next();
	    			final List<String> values = header.get(headerName);
	                // Each anonymous Header captures its key and its value list. A header sent
	                // twice, such as two Set-Cookie lines, keeps only its first value, and an
	                // empty list yields "".
	                rspHeaders[i] = new Header() {
	
	                    @Override
	                    public String getValue() {
	                        if (values.size() > 0) {return values.get(0);} else {return "";}
	                    }
	
	                    @Override
	                    public HeaderElement[] getElements() throws ParseException {
	                        return null;
	                    }

	                    @Override
	                    public String getName() {
	                    	// The connection's header map may hold a null key for the status line;
	                    	// that entry gets the name "" here.
	                    	if (headerName==null) {
	                    		return "";
	                    	} else {
	                    		return headerName;
	                    	}
	                    }
	                    
	                };
	                i++;
	    		}
	
	    		InputStream is;
	            // When getInputStream throws FileNotFoundException, as it does for error statuses
	            // like 404, the body is read from the error stream instead. Any other exception
	            // ends in a null return.
	            try {
	                is = connection.getInputStream();
	            } catch (FileNotFoundException e) {
	                is = connection.getErrorStream();
	            }
	    		
	    		InputStreamReader isr = new InputStreamReader(is, "utf-8");
	    		BufferedReader br = new BufferedReader(isr);
	    		String line;
	    		// readLine drops line breaks and the lines are joined with nothing between them,
	    		// so a body "ab\ncd" becomes "abcd".
	    		while ((line = br.readLine()) != null) {
	    			returnVal += line;
	    		}
	    		isr.close();
	    		connection.disconnect();
	
	    		Log.v("", "returnVal:" + returnVal);
	
		} catch (Exception e) {
			e.printStackTrace();
			// no reply was read: the caller gets none, as from a failed request on the other path
			return null;
		}
		
		if (rspHeaders==null) {
			rspHeaders = new Header[0];
		}
		for (Header h : rspHeaders) {
			Log.d("", "https conn rsp header -> " + h.getName() + " => " + h.getValue());
		}
        // The headers, the body as UTF-8 bytes and the status code set earlier make up the whole
        // response; nothing else is filled in.
        httpResponse.setHeaders(rspHeaders);
		httpResponse.setEntity(returnVal);
		return httpResponse;
	}
	
    /**
     * Minimal HttpResponse holding only a status code, a header array and a body entity. Only
     * getAllHeaders, getStatusLine, getEntity and getStatusCode return stored data. Name-based
     * lookups such as getFirstHeader or containsHeader return null or false regardless, so callers
     * must scan getAllHeaders.
     */
    class MyHttpResponse implements HttpResponse {
        Header[] rspHeaders;
        HttpEntity rspEntity;
        int statusCode;
        StatusLine statusLine;

        public MyHttpResponse () {

        }

        @Override
        public void setStatusLine(StatusLine statusline) {

        }

        @Override
        public void setStatusLine(ProtocolVersion ver, int code) {

        }

        @Override
        public void setStatusLine(ProtocolVersion ver, int code, String reason) {

        }

        @Override
        public void setStatusCode(int code) throws IllegalStateException {
            // Builds a StatusLine that reports this code. Its protocol version and reason phrase
            // are null, so only getStatusCode is usable on it.
            this.statusCode = code;
            statusLine = new StatusLine() {

				@Override
				public ProtocolVersion getProtocolVersion() {
					return null;
				}

				@Override
				public int getStatusCode() {
					return statusCode;
				}

				@Override
				public String getReasonPhrase() {
					return null;
				}
            	
            };
        }

        @Override
        public void setHeaders(Header[] headers){
            this.rspHeaders = headers;
        }

        @Override
        public void setHeader(Header header) {
        	
        }

        @Override
        public void setHeader(String name, String value) {

        }

        @Override
        public void addHeader(Header header) {

        }

        @Override
        public void addHeader(String name, String value) {

        }

        @Override
        public boolean containsHeader(String name) {
            return false;
        }

        @Override
        public Header getFirstHeader(String name) {
            return null;
        }

        @Override
        public Header[] getAllHeaders() {
            return this.rspHeaders;
        }
        
        @Override
        public void removeHeader(Header header) {

        }

        @Override
        public void removeHeaders(String name) {

        }

        @Override
        public HeaderIterator headerIterator() {
            return null;
        }

        @Override
        public HeaderIterator headerIterator(String name) {
            return null;
        }

        @Override
        public ProtocolVersion getProtocolVersion() {
            return null;
        }

        /**
         * This is not part of HttpResponse, so it is reachable only through MyHttpResponse. The
         * interface route is getStatusLine().getStatusCode().
         */
        public int getStatusCode() {
        	return this.statusCode;
        }

        @Override
        public StatusLine getStatusLine() {
            return this.statusLine;
        }

        /**
         * Stores the text as a ByteArrayEntity of its UTF-8 bytes. excute always passes a non-null
         * string, starting from "" for an empty body.
         */
        public void setEntity(String entity) {
            try {
                this.rspEntity = new ByteArrayEntity(entity.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
				e.printStackTrace();
            }
        }

        @Override
        public HttpEntity getEntity() {
            return this.rspEntity;
        }

        @Override
        public void setEntity(HttpEntity entity) {

        }

        @Override
        public Locale getLocale() {
            return null;
        }

        @Override
		public void setLocale(Locale loc) {
			
		}

        @Override
        public void setReasonPhrase(String reason) throws IllegalStateException {

        }

        @Override
		public Header[] getHeaders(String name) {
			return null;
		}

		@Override
		public Header getLastHeader(String name) {
			return null;
		}

		@Override
		public void setParams(HttpParams params) {
			
		}

		@Override
		public HttpParams getParams() {
			return null;
		}
    }
    
    class MyX509TrustManager implements X509TrustManager {
        // the platform's trust store decides: a certificate that it does not trust is refused
        private X509TrustManager platform;

        /**
         * init with a null KeyStore loads the platform's default trust store. The first trust
         * manager is taken to be the X.509 one, and any failure here propagates out of the
         * constructor.
         */
        MyX509TrustManager() throws Exception {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            platform = (X509TrustManager) tmf.getTrustManagers()[0];
        }

        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType)
                throws CertificateException {
            platform.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType)
                throws CertificateException {
            // Logs the first certificate of the chain before the platform check runs.
            System.out.println("cert: " + chain[0].toString() + ", authType: " + authType);
            platform.checkServerTrusted(chain, authType);
        }

        @Override
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            return platform.getAcceptedIssuers();
        }
        
        
    }
    
    /**
     * Host name check used both as the process default and on the connection excute opens; it only
     * logs and then delegates.
     */
    class MyHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            System.out.println("Warning: URL Host: " + hostname + " vs. " + session.getPeerHost());
            // the host name must match the server's certificate
            return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(hostname, session);
        }
        
        
    }
}
