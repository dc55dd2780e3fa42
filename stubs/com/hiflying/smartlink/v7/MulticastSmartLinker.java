/*
 * Stand-in for the hiflying smartlink SDK's MulticastSmartLinker (v7), which no registry serves.
 * start() sends the SSID and password over UDP, again every half second, to the address where the
 * devices listen (system properties smartlink.host, default 127.0.0.1, and smartlink.port, default
 * 48899: a setting, on this machine), and reports each device that answers with its MAC once.
 * The run completes when no new device has answered for smartlink.settle ms (default 3000) after
 * the first one, and times out when none has answered within smartlink.timeout ms (default
 * 60000). Callbacks run on the linker's own thread.
 *
 * Request (UTF-8 lines): "SMARTLINK", "ssid=<ssid>", "pwd=<password>", "mix=<type>",
 * "others=<text>". Answer: "SMARTLINK-ACK", "mac=<mac>", "ip=<ip>", "id=<module id>".
 */
package com.hiflying.smartlink.v7;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

public class MulticastSmartLinker {
    private static MulticastSmartLinker instance;

    private volatile OnSmartLinkListener listener;
    private int mixType;
    private String others = "";
    private volatile DatagramSocket socket;
    private WifiManager.MulticastLock lock;

    public static synchronized MulticastSmartLinker getInstance() {
        if (instance == null) {
            instance = new MulticastSmartLinker();
        }
        return instance;
    }

    public void setMixType(int mixType) {
        this.mixType = mixType;
    }

    public void setOthers(String others) {
        this.others = others == null ? "" : others;
    }

    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    public synchronized void start(Context context, String password, String ssid) throws Exception {
        if (socket != null) {
            throw new IllegalStateException("smart link is running");
        }
        InetAddress host = InetAddress.getByName(System.getProperty("smartlink.host", "127.0.0.1"));
        int port = Integer.parseInt(System.getProperty("smartlink.port", "48899"));
        long timeout = Long.parseLong(System.getProperty("smartlink.timeout", "60000"));
        long settle = Long.parseLong(System.getProperty("smartlink.settle", "3000"));
        byte[] request = ("SMARTLINK\nssid=" + ssid + "\npwd=" + password + "\nmix=" + mixType
                + "\nothers=" + others + "\n").getBytes(StandardCharsets.UTF_8);

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            lock = wifi.createMulticastLock("smartlink");
            lock.acquire();
        }
        final DatagramSocket s = new DatagramSocket();
        s.setSoTimeout(100);
        socket = s;
        Thread thread = new Thread(() -> run(s, request, host, port, timeout, settle), "smartlink");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
        lock = null;
    }

    private void run(DatagramSocket s, byte[] request, InetAddress host, int port, long timeout, long settle) {
        long startedAt = System.currentTimeMillis();
        long lastSent = 0;
        long lastLinked = 0;
        Set<String> macs = new LinkedHashSet<>();
        byte[] buf = new byte[1024];
        try {
            while (socket == s) {
                long now = System.currentTimeMillis();
                if (macs.isEmpty() && now - startedAt >= timeout) {
                    finish(s, false);
                    return;
                }
                if (!macs.isEmpty() && now - lastLinked >= settle) {
                    finish(s, true);
                    return;
                }
                if (now - lastSent >= 500) {
                    s.send(new DatagramPacket(request, request.length, host, port));
                    lastSent = now;
                }
                DatagramPacket answer = new DatagramPacket(buf, buf.length);
                try {
                    s.receive(answer);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                String[] lines = new String(buf, 0, answer.getLength(), StandardCharsets.UTF_8).split("\n");
                if (lines.length == 0 || !"SMARTLINK-ACK".equals(lines[0])) {
                    continue;
                }
                String mac = value(lines, "mac");
                String ip = value(lines, "ip");
                if (mac == null || !macs.add(mac)) {
                    continue;
                }
                lastLinked = System.currentTimeMillis();
                OnSmartLinkListener l = listener;
                if (l != null) {
                    l.onLinked(new SmartLinkedModule(value(lines, "id"), mac,
                            ip != null ? ip : answer.getAddress().getHostAddress()));
                }
            }
        } catch (Exception e) {
            // the socket was closed by stop()
        }
    }

    private void finish(DatagramSocket s, boolean completed) {
        OnSmartLinkListener l = listener;
        synchronized (this) {
            if (socket == s) {
                stop();
            }
        }
        if (l != null) {
            if (completed) {
                l.onCompleted();
            } else {
                l.onTimeOut();
            }
        }
    }

    private static String value(String[] lines, String key) {
        for (String line : lines) {
            if (line.startsWith(key + "=")) {
                return line.substring(key.length() + 1);
            }
        }
        return null;
    }
}
