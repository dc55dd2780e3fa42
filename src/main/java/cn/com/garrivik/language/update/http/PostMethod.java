/*
 * Sends an HTTP POST whose body comes from an optional HttpEntity. A setEntity overload stores the
 * entity, and onDoOutput, called from execute, streams its content into the connection before the
 * response is read. With no entity set, nothing is written.
 */
package cn.com.garrivik.language.update.http;

import android.content.Context;

import cn.com.garrivik.language.util.FileUtils;
import cn.com.garrivik.language.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class PostMethod extends HttpMethod {
	   public static final String METHOD_NAME = "POST";
	    /**
	     * Null until a setEntity call stores one; each later successful call replaces it.
	     */
	    private HttpEntity mHttpEntity;
	    
	    public PostMethod(Context context, String url) {
	    	super(context, url);
	    }
	    
	    @Override
	    protected void onInitConnection(HttpURLConnection conn) {
	    	super.onInitConnection(conn);
	        // POST responses are not cached, and doOutput must be true for getOutputStream to be
	        // allowed.
	        conn.setUseCaches(false);
	        conn.setDoInput(true);
	        conn.setDoOutput(true);
	    }
	    
	    @Override
	    protected String getMethodName() {
	        return METHOD_NAME;
	    }
	    
	    public void setEntity(HttpEntity entity) {
	        mHttpEntity = entity;
	    }
	    
	    public void setEntity(String content) {
	        // checkNotNull returns true for null or empty text, so only non-empty content replaces
	        // the entity; otherwise the previous one is kept.
	        if (!Preconditions.checkNotNull(content)) {
	            try {
	                mHttpEntity = new StringEntity(content, "UTF-8");
	            } catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	    
	    public void setEntity(List<NameValuePair> nameValuePair) {
	        // A null or empty list leaves the current entity untouched.
	        if (nameValuePair == null || nameValuePair.isEmpty()) {
	            return;
	        } else {
	            try {
	                // Builds a form-urlencoded body; for example, pairs a=1 and b="x y" become
	                // a=1&b=x+y.
	                mHttpEntity = new UrlEncodedFormEntity(nameValuePair, "UTF-8");
	            } catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	    
	    @Override
	    protected void onDoOutput(HttpURLConnection conn) throws IOException {
	        super.onDoOutput(conn);
	        
	        HttpEntity entity = mHttpEntity;
	        try {
	            if (entity != null) {
	                final InputStream is = entity.getContent();
	                final OutputStream os = conn.getOutputStream();
	                try {
	                    FileUtils.copyStream(is, os);
	                } finally {
	                    if (is != null) {
	                        is.close();
	                    }
	                    if (os != null) {
	                        os.close();
	                    }
	                }
	            }
	        } catch (IllegalStateException e) {
	            e.printStackTrace();
	            // HttpEntity.getContent throws IllegalStateException when its content cannot be
	            // provided. Rethrowing it as IOException lets execute turn it into a null or false
	            // result.
	            throw new IOException();
	        }
	    }
	    
	    public static NameValuePair newNameValuePair(String name, String value) {
	        return new BasicNameValuePair(name, value);
	    }
	    

}
