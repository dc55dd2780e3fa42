/*
 * Keeps one host's login details for a user: a default userName, password and protocol, plus
 * separate credentials for rdp, vnc, ssh and telnet. Each of those four is held twice, as a JSON
 * string and as a parsed HostAuthProtocol. The string setters and the ...Obj getters parse the
 * JSON into the object. setXxxConfig goes the other way: it fills or creates the object and
 * rewrites the string from it. getConfigForProtocol picks one of the four by protocol name,
 * ignoring case.
 */
package cn.com.garrivik.app.model.db.entity;

import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.StringUtils;

public class HostPswEntity {

    private Long _id;
    public String userId;
    public String hostId;
    /**
     * host's name
     */
    public String hostName;

    public Long usage;
    public Long index;

    public String desc;
    public boolean isRead;
    public String msgid;

    /**
     * 用户名
     */
    public String userName;
    /**
     * 密码
     */
    public String password;
    /**
     * 当前用哪个协议登录
     */
    public String protocol;

    // Each protocol keeps its HostAuthProtocol as JSON together with the parsed object
    //rdp VNC SSH TELNET
    public String rdp;
    /**
     * Parsed form of rdp. setRdp and getRdpObj replace it with a fresh parse whenever rdp is
     * non-empty.
     */
    public HostAuthProtocol rdpObj;
    public String vnc;
    public HostAuthProtocol vncObj;
    public String ssh;
    public HostAuthProtocol sshObj;
    public String telnet;
    public HostAuthProtocol telnetObj;

    /**
     * Protocol names that the setXxxConfig methods write into HostAuthProtocol.protocol.
     * getConfigForProtocol compares against them without regard to case.
     */
    public static String SSH = "ssh";
    public static String CONSOLE = "console";
    public static String TELNET = "telnet";
    public static String RDP = "rdp";
    public static String VNC = "vnc";
    public static String WEB = "web";




    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public Long getUsage() {
        return usage;
    }

    public void setUsage(Long usage) {
        this.usage = usage;
    }

    public Long getIndex() {
        return index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getSsh() {
        return ssh;
    }

    public void setSsh(String ssh) {
        this.ssh = ssh;
        // When StringUtils.isEmpty reports ssh empty, the earlier sshObj is kept. Otherwise a
        // fresh parse of the JSON replaces it.
        if (!StringUtils.isEmpty(ssh)) {
            sshObj = GsonUtil.fromJson(ssh, HostAuthProtocol.class);
        }
    }

    public HostAuthProtocol getSshObj() {
        // Re-parses on every call while ssh is non-empty. Changes made to the returned object are
        // lost at the next call unless the string is rewritten, for example through setSshConfig.
        if (!StringUtils.isEmpty(ssh)) {
            sshObj = GsonUtil.fromJson(ssh, HostAuthProtocol.class);
        }
        return sshObj;
    }

    public String getTelnet() {
        return telnet;
    }

    public void setTelnet(String telnet) {
        this.telnet = telnet;
        if (!StringUtils.isEmpty(telnet)) {
            telnetObj = GsonUtil.fromJson(telnet, HostAuthProtocol.class);
        }
    }

    public HostAuthProtocol getTelnetObj() {
        if (!StringUtils.isEmpty(telnet)) {
            telnetObj = GsonUtil.fromJson(telnet, HostAuthProtocol.class);
        }
        return telnetObj;
    }

    public String getRdp() {
        return rdp;
    }

    public void setRdp(String rdp) {
        this.rdp = rdp;
        if (!StringUtils.isEmpty(rdp)) {
            rdpObj = GsonUtil.fromJson(rdp, HostAuthProtocol.class);
        }
    }

    public HostAuthProtocol getRdpObj() {
        if (!StringUtils.isEmpty(rdp)) {
            rdpObj = GsonUtil.fromJson(rdp, HostAuthProtocol.class);
        }
        return rdpObj;
    }

    public String getVnc() {
        return vnc;
    }

    public void setVnc(String vnc) {
        this.vnc = vnc;
        if (!StringUtils.isEmpty(vnc)) {
            vncObj = GsonUtil.fromJson(vnc, HostAuthProtocol.class);
        }
    }

    public HostAuthProtocol getVncObj() {
        if (!StringUtils.isEmpty(vnc)) {
            vncObj = GsonUtil.fromJson(vnc, HostAuthProtocol.class);
        }
        return vncObj;
    }

    /**
     * For example, "SSH" and "Console" both return the ssh config and "vnc" returns the vnc one.
     * "web" or any other unlisted name returns null.
     */
    public HostAuthProtocol getConfigForProtocol(String protocol) {
        if (StringUtils.equalsIgnoreCase(protocol, SSH)
                || StringUtils.equalsIgnoreCase(protocol, CONSOLE)) {
            return getSshObj();
        } else if (StringUtils.equalsIgnoreCase(protocol, TELNET)) {
            return getTelnetObj();
        } else if (StringUtils.equalsIgnoreCase(protocol, VNC)) {
            return getVncObj();
        } else if (StringUtils.equalsIgnoreCase(protocol, RDP)) {
            return getRdpObj();
        }
        return null;
    }

    public void setSshConfig(String username, String pwd) {
        // Reuses the parsed object when there is one, so only protocol, userName and password
        // change. ssh is then rebuilt from that object so the string and the object agree.
        if (sshObj == null) {
            sshObj = new HostAuthProtocol();
        }
        sshObj.protocol = SSH;
        sshObj.userName = username;
        sshObj.password = pwd;
        ssh = GsonUtil.toJson(sshObj);
    }

    /**
     * Same pattern as setSshConfig, tagging the config as vnc and rewriting vnc from vncObj.
     */
    public void setVncConfig(String username, String pwd) {
        if (vncObj == null) {
            vncObj = new HostAuthProtocol();
        }
        vncObj.protocol = VNC;
        vncObj.userName = username;
        vncObj.password = pwd;
        vnc = GsonUtil.toJson(vncObj);
    }

    /**
     * Same pattern as setSshConfig, for rdp.
     */
    public void setRdpConfig(String username, String pwd) {
        if (rdpObj == null) {
            rdpObj = new HostAuthProtocol();
        }
        rdpObj.protocol = RDP;
        rdpObj.userName = username;
        rdpObj.password = pwd;
        rdp = GsonUtil.toJson(rdpObj);
    }

    /**
     * Same pattern as setSshConfig, for telnet.
     */
    public void setTelnetConfig(String username, String pwd) {
        if (telnetObj == null) {
            telnetObj = new HostAuthProtocol();
        }
        telnetObj.protocol = TELNET;
        telnetObj.userName = username;
        telnetObj.password = pwd;
        telnet = GsonUtil.toJson(telnetObj);
    }

    /**
     * An inner class, not a static one. Code outside this entity needs an enclosing instance to
     * create one, as in entity.new HostAuthProtocol().
     */
    public class HostAuthProtocol {
        public String protocol;
        public String userName;
        public String password;
    }
}
