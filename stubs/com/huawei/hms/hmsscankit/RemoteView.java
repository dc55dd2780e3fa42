// Stand-in for Huawei HMS Scan Kit's com.huawei.hms.hmsscankit.RemoteView (the members this app
// calls): a scanning view built with a bounding box, the formats to look for and whether to scan
// continuously, driven through its host's lifecycle, handing what it decodes to its
// OnResultCallback. No camera runs here: the camera's pictures of the view are handed to
// onPreviewFrame, and each one is decoded inside the bounding box while the view is resumed. Of
// the formats a caller may ask for, this stand-in reads Code 39; a frame with nothing readable
// gives no result. Without continuous scanning it stops after one result until resumed again.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoteView extends FrameLayout {
    /** Code 39 characters and their patterns: nine elements (bar first), a 1 bit marks a wide one. */
    private static final String CODE39_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%*";
    private static final int[] CODE39_PATTERNS = {
            0x034, 0x121, 0x061, 0x160, 0x031, 0x130, 0x070, 0x025, 0x124, 0x064,
            0x109, 0x049, 0x148, 0x019, 0x118, 0x058, 0x00D, 0x10C, 0x04C, 0x01C,
            0x103, 0x043, 0x142, 0x013, 0x112, 0x052, 0x007, 0x106, 0x046, 0x016,
            0x181, 0x0C1, 0x1C0, 0x091, 0x190, 0x0D0, 0x085, 0x184, 0x0C4, 0x0A8,
            0x0A2, 0x08A, 0x02A, 0x094};

    private final Rect boundingBox;
    private final boolean continuouslyScan;
    private final int formats;
    private OnResultCallback onResultCallback;
    private boolean created;
    private boolean resumed;
    private boolean scanning;

    private RemoteView(Context context, Rect boundingBox, boolean continuouslyScan, int formats) {
        super(context);
        this.boundingBox = boundingBox;
        this.continuouslyScan = continuouslyScan;
        this.formats = formats;
    }

    public static class Builder {
        private Activity context;
        private Rect boundingBox;
        private boolean continuouslyScan = true;
        private int formats;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        public Builder setFormat(int format, int... formats) {
            this.formats = format;
            for (int f : formats) {
                this.formats |= f;
            }
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, boundingBox, continuouslyScan, formats);
        }
    }

    public void setOnResultCallback(OnResultCallback onResultCallback) {
        this.onResultCallback = onResultCallback;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = created;
        scanning = resumed;
    }

    public void onPause() {
        resumed = false;
        scanning = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
        created = false;
    }

    /** One camera picture of the view; decoded while the view is resumed and still scanning. */
    public void onPreviewFrame(Bitmap frame) {
        if (!scanning || (formats & HmsScan.CODE39_SCAN_TYPE) == 0) {
            return;
        }
        Rect box = new Rect(0, 0, frame.getWidth(), frame.getHeight());
        if (boundingBox != null && !box.intersect(boundingBox)) {
            return;
        }
        int[] row = new int[box.width()];
        int middle = box.centerY();
        for (int i = 0; i < box.height(); i++) {
            // From the middle of the box outwards: up, down, up, ...
            int y = middle + (i % 2 == 0 ? -i / 2 : (i + 1) / 2);
            if (y < box.top || y >= box.bottom) {
                continue;
            }
            frame.getPixels(row, 0, row.length, box.left, y, row.length, 1);
            String text = decodeCode39(row);
            if (text != null) {
                scanning = continuouslyScan;
                if (onResultCallback != null) {
                    onResultCallback.onResult(new HmsScan[]{new HmsScan(HmsScan.CODE39_SCAN_TYPE, text)});
                }
                return;
            }
        }
    }

    /** The text between the start and stop characters of a Code 39 symbol in one row, or null. */
    private static String decodeCode39(int[] pixels) {
        int min = 255;
        int max = 0;
        int[] luminance = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            luminance[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            min = Math.min(min, luminance[i]);
            max = Math.max(max, luminance[i]);
        }
        if (max - min < 64) {
            return null;
        }
        int threshold = (min + max) / 2;
        // Widths of alternating dark and light runs, starting with the first dark one.
        List<Integer> runs = new ArrayList<>();
        boolean dark = true;
        int length = 0;
        for (int l : luminance) {
            boolean isDark = l < threshold;
            if (runs.isEmpty() && length == 0 && !isDark) {
                continue;
            }
            if (isDark == dark) {
                length++;
            } else {
                runs.add(length);
                dark = isDark;
                length = 1;
            }
        }
        runs.add(length);
        for (int start = 0; start + 9 <= runs.size(); start += 2) {
            if (decodeCharacter(runs, start) != '*') {
                continue;
            }
            StringBuilder text = new StringBuilder();
            for (int at = start + 10; at + 9 <= runs.size(); at += 10) {
                char c = decodeCharacter(runs, at);
                if (c == '*') {
                    if (text.length() > 0) {
                        return text.toString();
                    }
                    break;
                }
                if (c == 0) {
                    break;
                }
                text.append(c);
            }
        }
        return null;
    }

    /** The character of the nine runs from index at, or 0 when they are no Code 39 character. */
    private static char decodeCharacter(List<Integer> runs, int at) {
        int[] widths = new int[9];
        for (int i = 0; i < 9; i++) {
            widths[i] = runs.get(at + i);
        }
        int[] sorted = widths.clone();
        Arrays.sort(sorted);
        // Six narrow and three wide elements, a wide one clearly wider than any narrow one.
        if (sorted[6] * 2 < sorted[5] * 3) {
            return 0;
        }
        int threshold = (sorted[5] + sorted[6]) / 2;
        int pattern = 0;
        for (int width : widths) {
            pattern = (pattern << 1) | (width > threshold ? 1 : 0);
        }
        for (int i = 0; i < CODE39_PATTERNS.length; i++) {
            if (CODE39_PATTERNS[i] == pattern) {
                return CODE39_CHARS.charAt(i);
            }
        }
        return 0;
    }
}
