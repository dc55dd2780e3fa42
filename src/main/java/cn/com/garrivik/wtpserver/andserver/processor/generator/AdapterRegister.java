/*
 * Registers HTTP handler adapters with the AndServer Register for a given profile. The constructor
 * fills a map under the "default" key. onRegister gathers the profile's own list first, then
 * appends the default list, and adds each adapter in that order.
 */
package cn.com.garrivik.wtpserver.andserver.processor.generator;

import android.content.Context;

import cn.com.garrivik.wtpserver.http.controller.CIDriverAdapter;
import cn.com.garrivik.wtpserver.http.controller.WtpFileAdapter;

import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public final class AdapterRegister implements OnRegister {

    private Map<String, List<HandlerAdapter>> mMap = new HashMap<>();

    public AdapterRegister() {
        List<HandlerAdapter> list = new ArrayList<>();
		list.add(new CIDriverAdapter());
		list.add(new WtpFileAdapter());
		this.mMap.put("default", list);
    }

    @Override
    public void onRegister(Context context, String profile, Register register) {
        List<HandlerAdapter> list = new ArrayList<>();
        // The "default" key is skipped here so its adapters are not added twice when the profile
        // is itself "default".
        if (this.mMap.get(profile) != null && !"default".equals(profile)) {
            list.addAll(this.mMap.get(profile));
        }

        // Defaults are appended for every profile. Only "default" is filled, so any profile
        // registers CIDriverAdapter and then WtpFileAdapter.
        List<HandlerAdapter> defList = this.mMap.get("default");
        if (defList != null && !defList.isEmpty()) {
            list.addAll(defList);
        }

        if (list != null && !list.isEmpty()) {
            for (HandlerAdapter adapter : list) {
                register.addAdapter(adapter);
            }
        }
    }
}
