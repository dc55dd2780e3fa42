package cn.com.garrivik.ibolo1.RnTLSAdapter;

import com.facebook.react.modules.network.OkHttpClientFactory;

import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Makes the OkHttpClient that React Native's network module uses, with RnTLSSocketFactory so JS
 * fetches speak TLSv1.3/TLSv1.2. Server certificates are checked by the platform's default trust
 * managers. If the TLS setup fails, a default client is returned.
 */
public class RnOkHttpClientProvider implements OkHttpClientFactory {

    @Override
    public OkHttpClient createNewNetworkModuleClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    builder.sslSocketFactory(new RnTLSSocketFactory(), (X509TrustManager) trustManager);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }
}
