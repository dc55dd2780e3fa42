// Stand-in for Huawei HMS Scan Kit's com.huawei.hms.ml.scan.HmsScan: one decoded code, with the
// format flags a scanner is asked for (the members this app calls).
package com.huawei.hms.ml.scan;

public class HmsScan {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 1;
    public static final int CODE128_SCAN_TYPE = 1 << 2;
    public static final int CODE39_SCAN_TYPE = 1 << 3;
    public static final int CODE93_SCAN_TYPE = 1 << 4;
    public static final int CODABAR_SCAN_TYPE = 1 << 5;
    public static final int EAN13_SCAN_TYPE = 1 << 6;
    public static final int EAN8_SCAN_TYPE = 1 << 7;
    public static final int ITF14_SCAN_TYPE = 1 << 8;
    public static final int UPCCODE_A_SCAN_TYPE = 1 << 9;
    public static final int UPCCODE_E_SCAN_TYPE = 1 << 10;
    public static final int PDF417_SCAN_TYPE = 1 << 11;
    public static final int AZTEC_SCAN_TYPE = 1 << 12;

    private final int scanType;
    private final String originalValue;

    public HmsScan(int scanType, String originalValue) {
        this.scanType = scanType;
        this.originalValue = originalValue;
    }

    /** The text the code holds. */
    public String getOriginalValue() {
        return originalValue;
    }
}
