// Stand-in for React Native's com.facebook.react.modules.network.OkHttpClientFactory.
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

/** Makes the OkHttpClient that React Native's network module (fetch, WebSocket) uses. */
public interface OkHttpClientFactory {
    OkHttpClient createNewNetworkModuleClient();
}
