/*
 * String file groups; each StringsHelper serves one, HOME by default.
 */
package cn.com.garrivik.language.config;

public enum StringModule {
    HOME,
    NETWORK,
    DEVICE,
    TOOLS,
    MINE,
    COUNTRY
}
