/*
 * Issues an HTTP GET through the shared HttpMethod machinery. It adds only the method name and
 * turns on response input for the connection.
 */
package cn.com.garrivik.language.update.http;

import android.content.Context;

import java.net.HttpURLConnection;

public class GetMethod extends HttpMethod{
	
	 public static final String METHOD_NAME = "GET";
	    
	    public GetMethod(Context context, String url) {
	    	super(context, url);
	    }
	    
	    @Override
	    protected void onInitConnection(HttpURLConnection conn) {
	    	super.onInitConnection(conn);
	        conn.setDoInput(true);
	    };
	    
	    @Override
	    protected String getMethodName() {
	        return METHOD_NAME;
	    };

}
