/*
 * Sends one HTTP request over an HttpURLConnection and returns the response body. The constructor
 * opens the connection with fixed request headers, then calls onInitConnection, which sets the
 * method from getMethodName and both timeouts. Either execute variant runs onDoOutput to send any
 * body, requires status 200, decodes the stream through wrapInputStream, calls onFinishInput and
 * always disconnects, so each instance serves one request. I/O failures inside execute come back
 * as null or false.
 */
package cn.com.garrivik.language.update.http;

import android.content.Context;

import cn.com.garrivik.language.util.FileUtils;
import cn.com.garrivik.language.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public abstract class HttpMethod {
    
    public static final String TAG = "HttpMethod";
    
    public static final String USER_AGENT =
            "Mozilla/5.0 (Linux; U; Android 2.2; zh-cn; Desire_A8181 Build/FRF91)" +
            " AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    
    public static final int DEFAULT_CONN_TIMEOUT = 30000;
    
    public static final int DEFAULT_READ_TIMEOUT = 30000;
    
    /**
     * Final and disconnected at the end of either execute, so timeouts and If-Modified-Since must
     * be set before executing.
     */
    protected final HttpURLConnection mConn;
    
    protected Context mContext;
    
    protected HttpMethod(Context context, String url) {
    	this.mContext = context;
        mConn = createConnection(url);
        // This overridable hook runs before any subclass constructor body or field initializer, so
        // overrides must not depend on subclass fields.
        onInitConnection(mConn);
    }
    
    protected void onInitConnection(HttpURLConnection conn) {
        try {
            // getMethodName must return a method HttpURLConnection accepts; otherwise the
            // constructor fails with IllegalStateException.
            conn.setRequestMethod(getMethodName());
        } catch (ProtocolException e) {
        	throw new IllegalStateException();
        }
        conn.setConnectTimeout(DEFAULT_CONN_TIMEOUT);
        conn.setReadTimeout(DEFAULT_READ_TIMEOUT);
    }
    
    protected HttpURLConnection createConnection(String url) {
        try {
            URL loc =  new URL(url);
            // openConnection does not contact the server yet, which is why request headers can
            // still be set here.
            HttpURLConnection conn = (HttpURLConnection) loc.openConnection();
            
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Accept-Language", "zh-cn");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.setRequestProperty("User-Agent", USER_AGENT);
            conn.setRequestProperty("Connection", "close");
            
            return conn;
        } catch (MalformedURLException e) {
        	throw new IllegalStateException();
        } catch (IOException e) {
        	throw new IllegalStateException();
        }
    }
    
    public final void setConnectTimeout(int msTimeout) {
        mConn.setConnectTimeout(msTimeout);
    }
    
    public final void setReadTimeout(int msTimeout) {
        mConn.setReadTimeout(msTimeout);
    }
    
    public final void setIfModifiedSince(long timestamp) {
        mConn.setIfModifiedSince(timestamp);
    }
    
    public final long getLastModified() {
        return mConn.getLastModified();
    }
    
    public final int getResponseCode() {
        try {
            return mConn.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
            // A failure to read the status, such as a timeout, is reported as 404, so callers see
            // it as an ordinary failed response.
            return HttpURLConnection.HTTP_NOT_FOUND;
        }
    }
    
    public byte[] execute() {
        try {
            // The request body is written first; for POST, getOutputStream already connects, so
            // the following connect call is ignored.
            onDoOutput(mConn);
            mConn.connect();
            
            LogUtils.d(TAG + "server response code " + mConn.getResponseCode());
            
            // Any status other than 200, including 304 after setIfModifiedSince, yields null
            // instead of a body.
            if (mConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            
            byte[] ret = null;
            final InputStream is = wrapInputStream(mConn);
            try {
                ret = FileUtils.input2byte(is);
                onFinishInput(mConn);
            } finally {
                if (is != null) {
                    is.close();
                }
            }
            
            return ret;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return null;
        } catch (SocketException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            mConn.disconnect();
        }
    }
    
    public boolean execute(OutputStream os) {
        try {
            onDoOutput(mConn);
            
            // getResponseCode connects implicitly, which is why this variant needs no explicit
            // connect call.
            if (mConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            
            final InputStream is = wrapInputStream(mConn);
            try {
                // The caller keeps ownership of os: copyStream flushes it, but it is never closed
                // here.
                FileUtils.copyStream(is, os);
                onFinishInput(mConn);
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return false;
        } catch (SocketException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            mConn.disconnect();
        }
        
        return true;
    }
    
    protected void onDoOutput(HttpURLConnection conn) throws IOException {
    }
    
    protected void onFinishInput(HttpURLConnection conn) {
    }
    
    /**
     * Decodes gzip and deflate. Any other Content-Encoding is passed through as received.
     */
    protected InputStream wrapInputStream(HttpURLConnection conn) throws IOException {
        String encoding = conn.getContentEncoding();
        // The contains checks match any encoding string that holds gzip or deflate, and gzip is
        // tested first.
        if (encoding != null && encoding.contains("gzip")) {
            return new GZIPInputStream(conn.getInputStream());
        } else if (encoding != null && encoding.contains("deflate")) {
            return new InflaterInputStream(conn.getInputStream());
        } else {
            return conn.getInputStream();
        }
    }
    
    /**
     * Read during construction to set the request method, so it must not depend on subclass state.
     */
    protected abstract String getMethodName();
    

}
