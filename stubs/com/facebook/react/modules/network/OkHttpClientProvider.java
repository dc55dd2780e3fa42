// Stand-in for React Native's com.facebook.react.modules.network.OkHttpClientProvider.
package com.facebook.react.modules.network;

public class OkHttpClientProvider {
    private static OkHttpClientFactory factory;

    public static void setOkHttpClientFactory(OkHttpClientFactory okHttpClientFactory) {
        // Only stored here; React Native builds its network clients with it.
        factory = okHttpClientFactory;
    }
}
