package cn.com.garrivik.app.common.http.factory;

import cn.com.garrivik.ibolo1.RnTLSAdapter.RnTLSSocketFactory;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

/**
 * The app's TLS socket factory: the same factory the React Native network client uses (platform
 * certificate checks, TLS 1.3 and 1.2), under the app's name.
 */
public class TrustSSLSocketFactory extends RnTLSSocketFactory {

    public TrustSSLSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        super();
    }
}
