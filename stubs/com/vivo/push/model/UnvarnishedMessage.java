// Stand-in for the vivo push SDK (com.vivo.push.model.UnvarnishedMessage): a pass-through message
// and its content, carried to the app's receiver in an Intent (so Serializable).
package com.vivo.push.model;

import java.io.Serializable;

public class UnvarnishedMessage implements Serializable {
    private final String content;

    public UnvarnishedMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
