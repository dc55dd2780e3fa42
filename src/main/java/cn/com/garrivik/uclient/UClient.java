/*
 * Provides the app-facing device operations: discovery, connect, keep-alive, diagnose and command
 * execution. Each one finds the managed session, changes a field on it, and sends a request
 * through LocalTunnel. TimeProcess then polls that field every 300 ms until the timeout. Tunnel
 * packets arrive in didReceive, which matches each ack to a session and updates the field being
 * polled, so success depends on what the field holds when polling ends. The constructor sweeps
 * expired sessions before it builds the tunnel, because the local port comes from the remaining
 * sessions.
 */
package cn.com.garrivik.uclient;

import android.content.Context;
import android.util.Log;

import cn.com.garrivik.uclient.tunnel.LocalTunnel;
import cn.com.garrivik.uclient.tunnel.WTPSession;
import cn.com.garrivik.uclient.tunnel.bizpackage.AMBCmdAckPackage;
import cn.com.garrivik.uclient.tunnel.bizpackage.BizPackage;
import cn.com.garrivik.uclient.tunnel.bizpackage.ConnectAckPackage;
import cn.com.garrivik.uclient.tunnel.bizpackage.DiagnoseAckPackage;
import cn.com.garrivik.uclient.tunnel.bizpackage.DiscoveryAckPackage;
import cn.com.garrivik.uclient.tunnel.bizpackage.KeepAliveAckPackage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UClient {

    /**
     * Null after release or when tunnel creation failed; later operations then fail inside their
     * try blocks and report through the listener's error callback.
     */
    private LocalTunnel tunnel;
    private Context context;
    private SessionManager sessionManager;

    public UClient(Context context) {
        this.context = context;
        this.sessionManager = new SessionManager(context);
        this.sessionManager.checkSession();

        createTunnel();
    }

    /**
     * A second call does nothing because the field has already been cleared.
     */
    public void release() {
        if (tunnel != null) {
            tunnel.close();
            tunnel = null;
        }
    }

    /**
     * Returns the live manager, not a copy, so callers share its unsynchronized list.
     */
    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * This is a copy of the manager's list, which the ack handler changes as packets arrive.
     */
    public ArrayList<WTPSession> getSessions() {
        if (sessionManager != null) {
            return snapshotSessions();
        }
        return new ArrayList<>();
    }

    /**
     * 发现设备
     */
    public void discovery(int timeout, ArrayList<String> broadcastAddresses, final DiscoveryListener listener) {
        // Takes the same lock that the DiscoveryAck handler holds, so the expiry sweep and the
        // adding of new sessions cannot interleave.
        synchronized (sessionManager) {
            sessionManager.checkSession();
        }

        try {
            // If either broadcast throws, polling never starts and the listener gets onError but
            // no discovery call.
            tunnel.broadcastDiscovery();
            tunnel.broadcastDiscovery(broadcastAddresses);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
            return;
        }

        // 定时查看结果
        TimeProcess process = new TimeProcess();
        // Nothing stops this countdown early: it always runs the full timeout and ends with a
        // report at progress 1.
        process.doProcess(timeout, new TimeProcess.TimeProcessListener() {
            @Override
            public void onProgress(float progress) {
                if (listener != null) {
                    // Each report passes a copy of the list, which grows as DiscoveryAcks arrive.
                    listener.discovery(progress, snapshotSessions());
                }
            }

            @Override
            public void onDone() {
                if (listener != null) {
                    listener.discovery(1, snapshotSessions());
                }
            }
        });
    }

    /**
     * 链接设备
     */
    public void connect(int timeout, WTPSession newSession, final ConnectListener listener) {
        // The caller's object only supplies the uuid; listeners receive the managed instance,
        // except when no session matches, where failed gets the caller's object and a
        // NullPointerException.
        final WTPSession session = sessionManager.getSessionByUUID(newSession.uuid);
        if (session != null) {

            try {
                // Clearing the token first means only a ConnectAck received after this send can
                // count as success.
                session.signToken = null;
                session.mode = 0;
                tunnel.connectToAddress(session.remoteIP);
            } catch (Exception e) {
                if (listener != null) {
                    listener.failed(session, e);
                }
                return;
            }

            // 定时查看结果
            final TimeProcess process = new TimeProcess();
            process.doProcess(timeout, new TimeProcess.TimeProcessListener() {
                @Override
                public void onProgress(float progress) {
                    // A token set by the ConnectAck handler ends polling early, and onDone then
                    // reports success.
                    if (session.signToken != null) {
                        process.stopNow();
                        return;
                    }

                    if (listener != null) {
                        listener.progress(progress, session);
                    }
                }

                @Override
                public void onDone() {
                    // onDone checks the token again, so an ack that arrives after the last
                    // progress report still counts; a timeout with no token reports failed with a
                    // null exception.
                    if (session.signToken != null) {
                        if (listener != null) {
                            listener.success(session);
                        }
                    } else {
                        if (listener != null) {
                            listener.failed(session, null);
                        }
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.failed(newSession, new NullPointerException("session not found"));
            }
        }
    }

    /**
     * 保持设备链接
     */
    public void keepAlive(int timeout, WTPSession newSession, final KeepAliveListener listener) {
        final WTPSession session = sessionManager.getSessionByUUID(newSession.uuid);
        if (session != null) {

            try {
                // Zeroing marks the keep-alive as pending, because the ack handler sets a positive
                // expiry. Until that ack arrives, checkSession treats the session by the
                // 120-second rule based on createAt.
                session.expiredAt = 0;
                tunnel.sendKeepAlive(session.remoteIP);
            } catch (Exception e) {
                if (listener != null) {
                    listener.failed(session, e);
                }
                return;
            }

            // 定时查看结果
            final TimeProcess process = new TimeProcess();
            process.doProcess(timeout, new TimeProcess.TimeProcessListener() {
                @Override
                public void onProgress(float progress) {
                    // A positive expiry means the KeepAliveAck has arrived, so polling stops and
                    // onDone reports success.
                    if (session.expiredAt > 0) {
                        process.stopNow();
                        return;
                    }

                    if (listener != null) {
                        listener.progress(progress, session);
                    }
                }

                @Override
                public void onDone() {
                    if (session.expiredAt > 0) {
                        if (listener != null) {
                            listener.success(session);
                        }
                    } else {
                        if (listener != null) {
                            listener.failed(session, null);
                        }
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.failed(newSession, new NullPointerException("session not found"));
            }
        }
    }

    /**
     * 诊断设备
     */
    public void diagnose(int timeout, WTPSession newSession, final DiagnoseListener listener) {
        final WTPSession session = sessionManager.getSessionByUUID(newSession.uuid);
        if (session != null) {

            try {
                // The processing flag is set before the send, and the DiagnoseAck handler clears
                // it; a cleared flag is the only signal of success.
                sessionManager.setSessionDiagnoseProcessing(session, true);
                tunnel.sendDiagnosePackage(session.remoteIP);
            } catch (Exception e) {
                if (listener != null) {
                    listener.failed(session, e);
                }
                return;
            }

            // 定时查看结果
            final TimeProcess process = new TimeProcess();
            process.doProcess(timeout, new TimeProcess.TimeProcessListener() {
                @Override
                public void onProgress(float progress) {
                    // Stops polling when the ack has cleared the flag; the null check only guards,
                    // since the flag was set just before the send.
                    if (session.diagnoseData == null || (session.diagnoseData != null && !session.diagnoseData.processing)) {
                        process.stopNow();
                        return;
                    }

                    if (listener != null) {
                        listener.progress(progress, session);
                    }
                }

                @Override
                public void onDone() {
                    // On timeout the flag is still true, so this reports failed with a null
                    // exception.
                    if (session.diagnoseData != null && !session.diagnoseData.processing) {
                        if (listener != null) {
                            listener.success(session);
                        }
                    } else {
                        if (listener != null) {
                            listener.failed(session, null);
                        }
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.failed(newSession, new NullPointerException("session not found"));
            }
        }
    }

    /**
     * 执行设备命令
     */
    public void execCmd(int timeout, WTPSession newSession, String cmd, final ExecCmdListener listener) {
        final WTPSession session = sessionManager.getSessionByUUID(newSession.uuid);
        if (session != null) {

            try {
                // The waiting flag is set before the send, so a reply handled during execAMBCmd is
                // not lost.
                sessionManager.startExecCmd(session, cmd);
                tunnel.execAMBCmd(session.remoteIP, cmd);
            } catch (Exception e) {
                if (listener != null) {
                    listener.failed(session, e);
                }
                return;
            }

            // 定时查看结果
            final TimeProcess process = new TimeProcess();
            process.doProcess(timeout, new TimeProcess.TimeProcessListener() {
                @Override
                public void onProgress(float progress) {
                    // Progress is reported only while the reply is outstanding; once the AMBCmdAck
                    // handler clears the flag, polling stops.
                    if (session.cmdData != null && session.cmdData.waiting4Reply) {
                        if (listener != null) {
                            listener.progress(progress, session);
                        }
                        return;
                    }

                    process.stopNow();
                }

                @Override
                public void onDone() {
                    // On success the reply text is in the session's cmdData.rep, which may be null
                    // when the ack had no JSON element.
                    if (session.cmdData != null && !session.cmdData.waiting4Reply) {
                        if (listener != null) {
                            listener.success(session);
                        }
                    } else {
                        if (listener != null) {
                            listener.failed(session, null);
                        }
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.failed(newSession, new NullPointerException("session not found"));
            }
        }
    }

    private void createTunnel() {
        try {

            // The remote port is fixed for every request sent through this tunnel.
            int remotePort = 11061;
            // Reuses the port of a session whose keep-alive expiry has not passed yet, or else
            // picks a random one.
            final int localPort = getLocalPort();

            this.tunnel = new LocalTunnel(context, localPort, remotePort, new LocalTunnel.LocalTunnelListener() {
                @Override
                public void didReceive(BizPackage pkg, String fromIPAddress) {

                    // A discovery ack either creates a session for an unknown uuid or refreshes an
                    // existing one; the sender address is recorded only at creation.
                    if (pkg instanceof DiscoveryAckPackage) {
                        try {
                            DiscoveryAckPackage ackPackage = (DiscoveryAckPackage) pkg;
                            if (ackPackage.appIdentity != null && ackPackage.appIdentity.uuid != null) {
                                // Holds the lock that snapshotSessions and discovery's sweep also
                                // take, so snapshots never see the list halfway through an add.
                                synchronized (sessionManager) {
                                    WTPSession session = sessionManager.getSessionByUUID(ackPackage.appIdentity.uuid);
                                    if (session == null) {
                                        session = new WTPSession(tunnel.localPort, ackPackage.appIdentity.uuid);
                                        session.remoteIP = InetAddress.getByName(fromIPAddress);
                                        session.localPort = localPort;

                                        sessionManager.addSession(session);
                                    } else {
                                        // A new createAt restarts the 120-second window that
                                        // checkSession applies to sessions without an expiry.
                                        session.createAt = System.currentTimeMillis() / 1000;
                                        sessionManager.updateSession(session);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // An unresolvable sender address or a rejected add is only logged, and
                            // that packet is dropped.
                            e.printStackTrace();
                        }
                    } else if (pkg instanceof ConnectAckPackage) {
                        ConnectAckPackage ackPackage = (ConnectAckPackage) pkg;
                        if (ackPackage.appIdentity != null && ackPackage.appIdentity.uuid != null) {
                            WTPSession session = sessionManager.getSessionByUUID(ackPackage.appIdentity.uuid);
                            // The ack counts only if its uuid names a known session and its sender
                            // matches that session's stored address.
                            if (session != null && isFromSessionAddress(session, fromIPAddress)) {
                                // All three values must be present; otherwise the ack is ignored
                                // and the pending connect runs until it times out.
                                if (ackPackage.signature != null && ackPackage.signature.signature != null && ackPackage.signature.signToken != null) {
                                    session.mode = ackPackage.signature.mode;
                                    session.signToken = ackPackage.signature.signToken;

                                    sessionManager.updateSession(session);
                                }
                            }
                        }
                    } else if (pkg instanceof KeepAliveAckPackage) {
                        KeepAliveAckPackage ackPackage = (KeepAliveAckPackage) pkg;
                        if (ackPackage.appIdentity != null && ackPackage.appIdentity.uuid != null) {
                            WTPSession session = sessionManager.getSessionByUUID(ackPackage.appIdentity.uuid);
                            if (session != null && isFromSessionAddress(session, fromIPAddress)) {
                                // Expiry is five minutes after the ack. Example: an ack at time
                                // 1000 sets expiredAt to 1300. getLocalPort can reuse this
                                // session's port until then, and checkSession removes the session
                                // after that.
                                session.expiredAt = (System.currentTimeMillis() / 1000) + (5 * 60);
                                sessionManager.updateSession(session);
                            }
                        }
                    } else if (pkg instanceof DiagnoseAckPackage) {
                        DiagnoseAckPackage ackPackage = (DiagnoseAckPackage) pkg;
                        if (ackPackage.elements != null) {
                            // Diagnose and command acks are not matched by uuid; they go to the
                            // waiting session at the sender's address.
                            WTPSession session = sessionFromAddress(fromIPAddress);
                            // Acks for a session that is not waiting are ignored, so a late reply
                            // after a timeout changes nothing.
                            if (session != null && session.diagnoseData != null && session.diagnoseData.processing) {
                                sessionManager.setSessionDiagnoseProcessing(session, false);
                            }
                        }
                    } else if (pkg instanceof AMBCmdAckPackage) {
                        AMBCmdAckPackage ackPackage = (AMBCmdAckPackage) pkg;
                        if (ackPackage.elements != null) {
                            WTPSession session = sessionFromAddress(fromIPAddress);
                            if (session != null && session.cmdData != null && session.cmdData.waiting4Reply) {
                                // The reply is null when the ack has no JSON element; it still
                                // ends the wait, because stopExecCmd clears the flag either way.
                                String rep = ackPackage.jsonElement != null ? ackPackage.jsonElement.toJsonString() : null;
                                sessionManager.stopExecCmd(session, rep);
                            }
                        }
                    }

                    // Runs for every received package, including types that none of the branches
                    // above handle.
                    Log.d("uclient", String.valueOf(pkg.header.crc));
                }

                @Override
                public void closed() {
                    Log.d("uclient", "closed");
                }

                @Override
                public WTPSession sessionByRemoteIp(InetAddress ip) {
                    if (sessionManager != null) {
                        return sessionManager.getSessionByRemoteIp(ip);
                    }
                    return null;
                }
            });

            // An IOException from building the tunnel or opening the socket is only logged, so the
            // constructor still returns.
            tunnel.createSocket(10);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The copy is made under the manager's lock, so callers can iterate it while acks keep adding
     * sessions.
     */
    private ArrayList<WTPSession> snapshotSessions() {
        synchronized (sessionManager) {
            return new ArrayList<>(sessionManager.sessions);
        }
    }

    /**
     * Returns null when the address cannot be resolved or no session has it; if several share it,
     * the first wins.
     */
    private WTPSession sessionFromAddress(String fromIPAddress) {
        try {
            return sessionManager.getSessionByRemoteIp(InetAddress.getByName(fromIPAddress));
        } catch (UnknownHostException e) {
            return null;
        }
    }

    /**
     * Used so that connect and keep-alive acks only change a session when they come from its
     * recorded address; a missing or unresolvable address counts as a mismatch.
     */
    private static boolean isFromSessionAddress(WTPSession session, String fromIPAddress) {
        if (session.remoteIP == null || fromIPAddress == null) {
            return false;
        }
        try {
            return session.remoteIP.equals(InetAddress.getByName(fromIPAddress));
        } catch (UnknownHostException e) {
            return false;
        }
    }

    private int getLocalPort() {
        int localPort = sessionManager.getLocalPort();

        if (localPort == 0) {

            Random rand = new Random();
            // nextInt(0x3fff) returns 0 to 0x3ffe, so the port falls between 0xc000 and 0xfffe,
            // which is 49152 to 65534.
            localPort = rand.nextInt(0x3fff) + 0xc000;
        }

        return localPort;
    }

    /**
     * discovery is called on the countdown thread with values below 1 while polling, then once
     * with 1; onError replaces all of these calls when a broadcast fails.
     */
    public interface DiscoveryListener {

        void discovery(float progress, List<WTPSession> sessions);

        void onError(Exception e);
    }

    /**
     * Each operation's listener, like this one, gets progress calls followed by exactly one
     * success or failed call. failed carries an exception when the session is missing or the send
     * threw, and null when the timeout passed without the expected ack.
     */
    public interface ConnectListener {

        void progress(float progress, WTPSession session);

        void success(WTPSession session);

        void failed(WTPSession session, Exception e);
    }

    public interface KeepAliveListener {

        void progress(float progress, WTPSession session);

        void success(WTPSession session);

        void failed(WTPSession session, Exception e);
    }

    public interface DiagnoseListener {

        void progress(float progress, WTPSession session);

        void success(WTPSession session);

        void failed(WTPSession session, Exception e);
    }

    public interface ExecCmdListener {

        void progress(float progress, WTPSession session);

        void success(WTPSession session);

        void failed(WTPSession session, Exception e);
    }

    public enum ConnectStep {
        discovery,
        connect,
        bindSession
    }
}
