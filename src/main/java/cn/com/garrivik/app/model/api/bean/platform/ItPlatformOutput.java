/*
 * Holds a data section whose platforms list carries entries of subtype, url and a three-language
 * name.
 */
package cn.com.garrivik.app.model.api.bean.platform;

import java.util.ArrayList;

public class ItPlatformOutput {

    public ItPlatformData data;

    /**
     * Inner (non-static), as is PlatformName, so building one needs an enclosing ItPlatformOutput
     * instance.
     */
    public class ItPlatform {
        public String subtype;
        public String url;
        public PlatformName name;
    }

    public class PlatformName {
        public String zh;
        public String en;

        public String tw;
    }

    public static class ItPlatformData {
        /**
         * Starts as an empty list, so reading platforms on a fresh ItPlatformData gives size 0
         * rather than null.
         */
        public ArrayList<ItPlatform> platforms = new ArrayList<>();
    }
}
