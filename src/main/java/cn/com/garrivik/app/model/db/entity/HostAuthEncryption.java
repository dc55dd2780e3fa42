/*
 * Plain record that pairs an organization id and an admin id with an encrypted password and a
 * fingerprint-unlock flag, keyed by a nullable Long _id. Every field except _id is public, so the
 * accessors and direct field writes act on the same state.
 */
package cn.com.garrivik.app.model.db.entity;

public class HostAuthEncryption{


    private Long _id;

    public String orgId;
    /**
     * 密码密文
     */
    public String cipher;
    public String adminId;
    /**
     * 指纹解锁开关
     */
    public boolean useFingerprint;


    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCipher() {
        return cipher;
    }

    public void setCipher(String cipher) {
        this.cipher = cipher;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public boolean getUseFingerprint() {
        return useFingerprint;
    }

    public void setUseFingerprint(boolean useFingerprint) {
        this.useFingerprint = useFingerprint;
    }
}
