/*
 * Exposes the current user's per-host login records to JavaScript as the native module
 * "HostAuthManager", storing them as HostPswEntity rows through DbHostPswHelper and answering each
 * call through its Promise. hostAuthList prunes incomplete rows and returns the rest as JSON.
 * addHostAuth and editHostAuth refuse a hostId that another record already holds, saveHostAuth
 * updates or inserts, and removeHostAuth deletes by record id. Every write resets usage to 0.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import cn.com.garrivik.app.model.db.entity.HostPswEntity;
import cn.com.garrivik.app.model.db.helper.DbHostPswHelper;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.LogUtil;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.ArrayList;
import java.util.List;

public class HostAuthManager extends ReactContextBaseJavaModule {
    public HostAuthManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "HostAuthManager";
    }

    @ReactMethod
    public void hostAuthList(Promise promise) {
        // Rows missing ssh, vnc or rdp are deleted from the database, not just filtered out.
        // telnet is not checked, so a row whose only null is telnet is kept and returned.
        List<HostPswEntity> hostAuthList = DbHostPswHelper.getInstance().loadAllForCurrentUser();
        List<HostPswEntity> entityList = new ArrayList<>();
        for (HostPswEntity entity : hostAuthList) {
            if (entity.ssh == null || entity.vnc == null || entity.rdp == null) {
                DbHostPswHelper.getInstance().delete(entity);
            } else {
                entityList.add(entity);
            }
        }
        // Only the JSON serialization is guarded here, so an exception from the database calls
        // above is not caught in this method.
        try {
            promise.resolve(GsonUtil.toJson(entityList));
        } catch (Exception e) {
            promise.reject(String.valueOf(e.hashCode()), e.getLocalizedMessage());
        }
    }

    @ReactMethod
    public void addHostAuth(String desc, String hostId, String ssh, String telnet, String rdp, String vnc, Promise promise) {
        List<HostPswEntity> hostPswEntities = DbHostPswHelper.getInstance().loadAllByHostId(hostId);
        // Refuses when any record already uses this hostId. The rejection code is empty, and the
        // Chinese message reads "this host already has a configuration: " followed by that
        // record's desc.
        if (hostPswEntities.size() > 0) {
            promise.reject("", "该主机已有配置: " + hostPswEntities.get(0).desc);
            return;
        }
        HostPswEntity entity = new HostPswEntity();
        // New records are owned by the signed-in user id and start with usage 0.
        entity.userId = UserDataManager.getCurrentUserId();
        entity.desc = desc;
        entity.usage = 0L;
        entity.hostId = hostId;
        entity.ssh = ssh;
        entity.telnet = telnet;
        entity.vnc = vnc;
        entity.rdp = rdp;
        DbHostPswHelper.getInstance().insert(entity);
        promise.resolve("success");
    }

    @ReactMethod
    public void saveHostAuth(String desc, String hostId, String ssh, String telnet, String rdp, String vnc, Promise promise) {
        List<HostPswEntity> hostPswEntities = DbHostPswHelper.getInstance().loadAllByHostId(hostId);
        if (hostPswEntities.size() > 0) {
            HostPswEntity entity = hostPswEntities.get(0);
            entity.desc = desc;
            entity.usage = 0L;
            entity.hostId = hostId;
            entity.ssh = ssh;
            entity.telnet = telnet;
            entity.vnc = vnc;
            entity.rdp = rdp;
            DbHostPswHelper.getInstance().update(entity);
        } else {
            HostPswEntity entity = new HostPswEntity();
            entity.userId = UserDataManager.getCurrentUserId();
            entity.desc = desc;
            entity.usage = 0L;
            entity.hostId = hostId;
            entity.ssh = ssh;
            entity.telnet = telnet;
            entity.vnc = vnc;
            entity.rdp = rdp;
            DbHostPswHelper.getInstance().insert(entity);
        }
        promise.resolve("success");
    }


    @ReactMethod
    public void removeHostAuth(int hostPwdId, Promise promise) {
        LogUtil.e("hostPwdId: " + hostPwdId);
        HostPswEntity hostPswEntity = DbHostPswHelper.getInstance().loadOne(hostPwdId);
        if (hostPswEntity != null) {
            try {
                // Only the delete is wrapped, and a thrown exception rejects with its hash code as
                // the error code.
                DbHostPswHelper.getInstance().delete(hostPswEntity);
                promise.resolve("success");
            } catch (Exception e) {
                promise.reject(String.valueOf(e.hashCode()), e.getLocalizedMessage());
            }
        } else {
            promise.reject("Record not found", "Record not found");
        }

    }


    @ReactMethod
    public void editHostAuth(int hostPwdId, String desc, String hostId, String ssh, String telnet, String rdp, String vnc, Promise promise) {
        HostPswEntity hostPswEntity = DbHostPswHelper.getInstance().loadOne(hostPwdId);
        // Another record of the current user that already holds the new hostId refuses the edit.
        List<HostPswEntity> sameHost = DbHostPswHelper.getInstance().loadAllByHostId(hostId);

        if (hostPswEntity != null) {
            if (sameHost.size() > 0 && sameHost.get(0).get_id() != hostPwdId) {
                promise.reject("", "该主机已有配置: " + sameHost.get(0).desc);
            } else {
                // hostId is overwritten as given.
                hostPswEntity.desc = desc;
                hostPswEntity.usage = 0L;
                hostPswEntity.hostId = hostId;
                hostPswEntity.ssh = ssh;
                hostPswEntity.telnet = telnet;
                hostPswEntity.vnc = vnc;
                hostPswEntity.rdp = rdp;
                DbHostPswHelper.getInstance().update(hostPswEntity);
                promise.resolve("success");
            }

        } else {
            promise.reject("Record not found", "Record not found");
        }

    }

    @ReactMethod
    public void openDemoDialog() {
    }
}
