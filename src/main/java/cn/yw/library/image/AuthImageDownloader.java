package cn.yw.library.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * <p>
 * 图片下载器net请求中增加header
 */
public class AuthImageDownloader extends BaseImageDownloader {
    private SSLSocketFactory mSSLSocketFactory;
    private IImageHelper helper;

    /**
     * Request headers come from helper, which may be null; then no extra headers are sent.
     */
    public AuthImageDownloader(Context context, IImageHelper helper) {
        super(context);
        this.helper = helper;
        mSSLSocketFactory = sslContextForTrustedCertificates().getSocketFactory();
    }

    /**
     * This constructor sets no helper, so its requests never carry extra headers.
     */
    public AuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);

        mSSLSocketFactory = sslContextForTrustedCertificates().getSocketFactory();
    }

    /**
     * Retrieves {@link InputStream} of image by URI (image is located in the network).
     *
     * @param imageUri Image URI
     * @param extra    Auxiliary object which was passed to {@link DisplayImageOptions.Builder#extraForDownloader(Object)
     *                 DisplayImageOptions.extraForDownloader(Object)}; can be null
     * @return {@link InputStream} of image
     * @throws IOException if some I/O error occurs during network request or if no InputStream could be created for
     *                     URL.
     * @see DisplayImageOptions.Builder#extraForDownloader(Object)
     */
    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        URL url = null;
        try {
            url = new URL(imageUri);
        } catch (MalformedURLException e) {
            throw e;
        }
        // A malformed URI is rethrown above as an IOException, so url is set past this point.
        if (url == null) {
            return null;
        }
        HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
        httpUrlConnection.setConnectTimeout(connectTimeout);
        httpUrlConnection.setReadTimeout(readTimeout);
        if (helper != null && helper.getImageLoadRequestProperty() != null) {
            Map<String, String> header = helper.getImageLoadRequestProperty();
            for (String key : header.keySet()) {
                httpUrlConnection.setRequestProperty(key, header.get(key));
            }
        }
        // Only HTTPS connections get the socket factory built from the default trust settings.
        if (httpUrlConnection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) httpUrlConnection).setSSLSocketFactory(mSSLSocketFactory);
        }
        InputStream imageStream = httpUrlConnection.getInputStream();
        // The buffer is 32 * 1024 = 32768 bytes.
        return new BufferedInputStream(imageStream, 32 * 1024);
    }

    /**
     * 使用系统默认证书校验的SSL上下文
     *
     * @return
     */
    public SSLContext sslContextForTrustedCertificates() {

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            // Null arguments make init fall back to the default key managers, trust managers and
            // random source.
            sslContext.init(null, null, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }
}
