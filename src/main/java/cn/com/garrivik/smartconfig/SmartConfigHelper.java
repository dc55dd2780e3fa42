/*
 * Runs one smart-config session at a time through a single shared MulticastSmartLinker. start
 * validates its inputs, sets the running flag and forwards linker events to a
 * SmartConfigListenser. stop detaches and releases the linker and clears the flag. Completion,
 * timeout and a failing start all call stop before telling the listener.
 */
package cn.com.garrivik.smartconfig;

import android.content.Context;

import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

public class SmartConfigHelper {
    private MulticastSmartLinker multicastSmartLinker;
    private static SmartConfigHelper instance = new SmartConfigHelper();
    private boolean running;
    private Context context;

    private SmartConfigHelper() {
    }

    public static SmartConfigHelper getInstance() {
        return instance;
    }

    /**
     * Checks run in order, and the first failure goes to onError without starting anything; while
     * running is set, a second call is rejected the same way.
     */
    public void start(Context context, String ssid, String password, SmartConfigListenser listenser) {
        if (ssid == null || ssid.length() == 0) {
            listenser.onError("SSID is empty");
            return;
        }
        if (password == null || password.length() == 0) {
            listenser.onError("Password is empty");
            return;
        }

        if (context == null) {
            listenser.onError("context is null");
            return;
        }
        if (running) {
            listenser.onError("Another task is running, please try later.");
            return;
        }
        this.context = context;
        running = true;

        multicastSmartLinker = MulticastSmartLinker.getInstance();
        multicastSmartLinker.setMixType(2);
        multicastSmartLinker.setOnSmartLinkListener(new OnSmartLinkListener() {
            @Override
            public void onLinked(SmartLinkedModule smartLinkedModule) {
                // Copies the linked device's id, IP and MAC into this library's own model.
                SmartConfigModule module = new SmartConfigModule();
                module.setId(smartLinkedModule.getId());
                module.setIp(smartLinkedModule.getIp());
                module.setMac(smartLinkedModule.getMac());

                listenser.onLinked(module);
            }

            @Override
            public void onCompleted() {
                // Stopping first clears running, so the listener may start a new session from
                // onCompleted.
                stop();
                listenser.onCompleted();
            }

            @Override
            public void onTimeOut() {
                stop();
                listenser.onTimeOut();
            }
        });
        multicastSmartLinker.setOthers("");
        try {
            multicastSmartLinker.start(context, password, ssid);
        } catch (Exception e) {
            stop();
            listenser.onError(e.getMessage());
        }
    }

    public void stop() {
        if (multicastSmartLinker != null) {
            // The listener is detached before stopping so no further events reach it.
            multicastSmartLinker.setOnSmartLinkListener(null);
            multicastSmartLinker.stop();
            multicastSmartLinker = null;
        }
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
