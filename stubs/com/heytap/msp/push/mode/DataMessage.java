// Stand-in for the OPPO (heytap) push SDK (com.heytap.msp.push.mode.DataMessage): a pass-through
// message and its content, carried to the app's data message service in an Intent (so Serializable).
package com.heytap.msp.push.mode;

import java.io.Serializable;

public class DataMessage implements Serializable {
    private final String content;

    public DataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
