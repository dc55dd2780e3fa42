/*
 * Wraps a list of connection records, each a set of string fields, with no logic.
 */
package cn.com.garrivik.app.model.api.bean.activeconnect;

import java.util.List;

public class ActiveConnectOutput {
    public List<Connections> lists;

    /**
     * Non-static inner class, so building one directly needs an enclosing ActiveConnectOutput
     * instance, as in outer.new Connections().
     */
    public class Connections {
        public String engineer_id;
        public String ci_id;
        public String ci_name;
        public String access_ip;
        public String device_mac;
        public String protocol;
        public String access_username;
        public String start_time;
        public String uuid;
    }
}
