/*
 * Keeps the in-memory list of WTPSession objects that the client knows about, loaded once from
 * StorageHelper when it is built and written back after every expiry sweep, add and update.
 * Sessions are found by uuid contents or by remote address, and the first match in list order
 * wins. A session's diagnose and command state is kept in lazily created holder objects whose
 * flags other code polls; setting those flags does not save the list. The class takes no locks
 * itself; callers that share it across threads synchronize on the instance.
 */
package cn.com.garrivik.uclient;

import android.content.Context;

import cn.com.garrivik.uclient.tunnel.AMDCmdData;
import cn.com.garrivik.uclient.tunnel.DiagnoseData;
import cn.com.garrivik.uclient.tunnel.WTPSession;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SessionManager {

    /**
     * Holds the stored sessions first, then new ones in the order they were added, so lookups
     * favour older entries.
     */
    ArrayList<WTPSession> sessions;
    StorageHelper storageHelper;

    public SessionManager(Context context) {
        this.sessions = new ArrayList<>();
        this.storageHelper = StorageHelper.getInstance(context);

        // StorageHelper returns null when nothing has been saved yet, so the list then starts
        // empty.
        List<WTPSession> sessions = storageHelper.getSessions();
        if (sessions != null) {
            this.sessions.addAll(sessions);
        }
    }

    /**
     * Times are in seconds. Example: with now 1121, a session with expiredAt 0 and createAt 1000
     * is removed (1120 < 1121), as is one with expiredAt 1100; one with expiredAt 1200 stays.
     */
    public void checkSession() {
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < sessions.size(); i++) {
            WTPSession session = sessions.get(i);
            // sessions without an expiry are kept for 120 seconds after creation
            if ((session.expiredAt != 0 && session.expiredAt < now) ||
                    (session.expiredAt == 0 && (session.createAt + 120) < now)) {
                sessions.remove(i);
                // Stepping back is needed because remove shifts the next element into index i,
                // which would otherwise be skipped.
                i--;
            }
        }

        // Saves even when nothing was removed, so storage always matches the list after a sweep.
        storageHelper.saveSessions(sessions);
    }

    /**
     * A uuid whose bytes match an existing session is rejected with IllegalArgumentException,
     * leaving the list and storage unchanged.
     */
    public void addSession(WTPSession newSession) throws NullPointerException, IllegalArgumentException {
        if (newSession == null) {
            throw new NullPointerException("please init session first");
        }
        if (newSession.uuid == null) {
            throw new IllegalArgumentException("uuid is empty");
        }

        if (getSessionByUUID(newSession.uuid) != null) {
            throw new IllegalArgumentException("uuid is exists");
        }

        sessions.add(newSession);

        storageHelper.saveSessions(sessions);
    }

    public void updateSession(WTPSession session) throws NullPointerException, IllegalArgumentException {
        if (session == null) {
            throw new NullPointerException("please init session first");
        }
        if (session.uuid == null) {
            throw new IllegalArgumentException("uuid is empty");
        }

        WTPSession exitsSession = getSessionByUUID(session.uuid);
        if (exitsSession == null) {
            throw new IllegalArgumentException("uuid not exists");
        }

        // Callers usually pass the very object taken from the list, whose fields are already
        // changed, so only a save is needed; a different object with the same uuid is copied in
        // through update.
        if (exitsSession != session) {
            exitsSession.update(session);
        }

        storageHelper.saveSessions(sessions);
    }

    /**
     * Arrays.equals compares contents, so a uuid freshly parsed from a packet matches the stored
     * array.
     */
    public WTPSession getSessionByUUID(byte[] uuid) {
        if (uuid == null || sessions == null) {
            return null;
        }
        for (WTPSession s : sessions) {
            if (s.uuid != null) {
                if (Arrays.equals(uuid, s.uuid)) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * InetAddress.equals compares the address itself, so an address resolved again from a string
     * matches the stored one.
     */
    public WTPSession getSessionByRemoteIp(InetAddress ip) {
        if (ip == null || sessions == null) {
            return null;
        }
        for (WTPSession s : sessions) {
            if (s.remoteIP != null) {
                if (ip.equals(s.remoteIP)) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * Creates the holder on first use and changes only memory; nothing is saved.
     */
    public void setSessionDiagnoseProcessing(WTPSession session, boolean processing) {
        if (session.diagnoseData == null) {
            session.diagnoseData = new DiagnoseData();
        }
        session.diagnoseData.processing = processing;
    }

    public WTPSession getProcessingDiagnoseSession() {
        if (sessions == null) {
            return null;
        }
        for (WTPSession s : sessions) {
            if (s.diagnoseData != null && s.diagnoseData.processing) {
                return s;
            }
        }
        return null;
    }

    /**
     * Marks the session as waiting for a command reply; stopExecCmd clears the flag, and
     * getExecutingCmdSession and UClient's polling read it.
     */
    public void startExecCmd(WTPSession session, String req) {
        if (session.cmdData == null) {
            session.cmdData = new AMDCmdData();
        }
        session.cmdData.req = req;
        session.cmdData.waiting4Reply = true;
    }

    /**
     * Stores the reply, which may be null, and clears the waiting flag, which callers treat as
     * completion.
     */
    public void stopExecCmd(WTPSession session, String rep) {
        if (session.cmdData == null) {
            session.cmdData = new AMDCmdData();
        }
        session.cmdData.rep = rep;
        session.cmdData.waiting4Reply = false;
    }

    public WTPSession getExecutingCmdSession() {
        if (sessions == null) {
            return null;
        }

        for (WTPSession s : sessions) {
            if (s.cmdData != null && s.cmdData.waiting4Reply) {
                return s;
            }
        }
        return null;
    }

    /**
     * Returns the port of the first session whose expiredAt is still in the future, so sessions
     * with expiredAt 0 never count; 0 means no such session.
     */
    public int getLocalPort() {
        if (sessions == null) {
            return 0;
        }
        long now = System.currentTimeMillis() / 1000;
        for (WTPSession s : sessions) {
            if (s.expiredAt > now) {
                return s.localPort;
            }
        }
        return 0;
    }
}
