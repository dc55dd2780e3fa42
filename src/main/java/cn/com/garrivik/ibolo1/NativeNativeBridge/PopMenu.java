/*
 * Shows a native popup menu built from a JavaScript array and reports the tapped item back through
 * a promise. showPopMenu turns each entry's title and imageName into a MenuBean and looks the
 * image up as a mipmap resource with getMipmapIdByIdentifier. It then hands the list to
 * TitleMenuPop and shows the popup over the activity's root view. Each bean's menuType is its
 * array index, and the click listener resolves with that value.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import android.app.Activity;
import android.view.View;

import cn.com.garrivik.app.common.adapter.base.BaseRecyAdapter;
import cn.com.garrivik.app.common.model.MenuBean;
import cn.com.garrivik.app.widget.TitleMenuPop;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.ArrayList;
import java.util.List;

public class PopMenu extends ReactContextBaseJavaModule {


    private ReactApplicationContext mContext;

    public PopMenu(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches showPopMenu as NativeModules.PopMenu, so this string must match the
        // JS side.
        return "PopMenu";
    }
    /**
     * A method that shows the menu and accepts an array
     *
     * 显示菜单，接受数组
     */
    @ReactMethod
    public void showPopMenu(ReadableArray array, final Promise promise) {

        Activity activity = getCurrentActivity();
        // Without a current activity no menu is shown and the promise is rejected.
        if (activity == null) {
            promise.reject("E_ACTIVITY_DOES_NOT_EXIST", "No current activity to show the menu");
            return;
        }


        List<MenuBean> iconBeanList = new ArrayList<>();
        // Entries are read in array order, so the i-th JS entry becomes menu row i and position in
        // the click listener lines up with it.
        for (int i = 0; i < array.size(); i++) {
            ReadableMap map = array.getMap(i);
            String title = map.getString("title");

            String iconName = map.getString("imageName");
            // The mipmap is an image (imageResId), not an icon-font glyph (imageIconResId).
            MenuBean menuBean =  new MenuBean(0,title);
            // The image lookup runs once per entry, and an imageName with no matching mipmap gives
            // resource id 0.
            menuBean.imageResId = getMipmapIdByIdentifier(iconName);
            // setMenuType stores the array index; for example, the third entry gets 2, and that is
            // the number JS receives as index when the entry is tapped.
            menuBean.setMenuType(i);
            iconBeanList.add(menuBean);
        }
        TitleMenuPop titleMenuPop = new TitleMenuPop(activity, iconBeanList);
        titleMenuPop.setOnItemClickListener(new BaseRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // iconBeanList is captured by the listener, and position indexes it to find the
                // tapped bean.
                MenuBean pMenuBean = iconBeanList.get(position);

                WritableNativeMap map = new WritableNativeMap();
                map.putInt("index", pMenuBean.getMenuType());

                // Resolves with a map of the form {index: n}, where n is the tapped bean's
                // menuType.
                promise.resolve(map);
            }
        });

        View rootView = activity.getWindow().getDecorView().getRootView();
        titleMenuPop.showAtCustomLocation(rootView, null);
    }


    /**
     * A method that converts the image name and translates it into id
     * 图片名称转换成id的方法
     */
    public int getMipmapIdByIdentifier(String iconName) {
        Activity activity = getCurrentActivity();
        // Returns 0 when there is no activity; getIdentifier also returns 0 when no mipmap with
        // that name exists in the app package, so callers get 0 in both cases.
        if (activity == null) return 0;
        return activity.getResources().getIdentifier(iconName, "mipmap", activity.getPackageName());
    }
}
