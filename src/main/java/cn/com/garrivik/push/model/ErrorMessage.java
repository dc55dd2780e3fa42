package cn.com.garrivik.push.model;

/**
 * Why a token request failed: the vendor's result code (or one of the codes below) and its text.
 */
public class ErrorMessage {
    /**
     * A token was issued but the app's notifications are switched off, so it counts as failure.
     */
    public static final long NO_PERMISSION_CODE = 10002L;
    public static final String NO_PERMISSION_MESSAGE = "notification permission denied";

    private long code;
    private String message;

    public ErrorMessage(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
