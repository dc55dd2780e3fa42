package cn.com.garrivik.app.model.api.bean.user;

/**
 * Body of checkcode/generate. method names which one of text, phone or mail is filled: "text" asks
 * for a picture code returned in the reply, "phone" and "mail" send a code to that address.
 */
public class GetTempTokenInput {
    public CheckcodeInput checkcode;

    public static class CheckcodeInput {
        public String method;
        public TextInput text;
        public PhoneInput phone;
        public MailInput mail;

        public static class TextInput {
            public int length;
            public int type;
        }

        public static class PhoneInput {
            public String number;
            public String country_code;
            public int length;
            public int type;
        }

        public static class MailInput {
            public String email;
            public int length;
            public int type;
        }
    }
}
