/*
 * Carries MFA login output as public fields: admin id, type and name, nullable last-used org and
 * role numbers, and MFA contact entries, given singly or as a list.
 */
package cn.com.garrivik.user.module.control;

import java.util.List;

public class MFALoginOutput {
    public static class MFA {
        public int country_code;
        public String phone;
        public int sms_enable;
        public String email;
        public int email_enable;
    }

    public static class MFALoginOutputAdmin{
        public String id;
        public String type;
        public String name;
    }
    public MFA mfaObj;
    public List<MFA> mfa;
    public MFALoginOutputAdmin admin;
    public Integer last_login_org;
    public Integer last_login_role;
}
