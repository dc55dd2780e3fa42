/*
 * Exposes a "ContactManager" module to JS whose contact and group methods settle their promise
 * immediately, without any lookup. Query methods and delContact resolve with the JSON of an empty
 * list. Friend-request and add-contact calls reject with code "1000030" and the message "IM not
 * support". setFriendRemark resolves with an empty string.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import cn.yw.library.utils.GsonUtil;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

import java.util.ArrayList;

public class ContactManager extends ReactContextBaseJavaModule {

    public ContactManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ContactManager";
    }

    @ReactMethod
    public void getContacts(final Promise promise) {

        // The JSON of an empty list is resolved, so JS always receives a string it can parse,
        // never null.
        ArrayList<Object> arrayData = new ArrayList<>();
        promise.resolve(GsonUtil.toJson(arrayData));
    }

    @ReactMethod
    public void getUsersByUserIds(ReadableArray userIds, final Promise promise) {
        // userIds is not read, so the result is the same for any input, including an empty array.
        ArrayList<Object> data = new ArrayList<>();
        promise.resolve(GsonUtil.toJson(data));
    }

    @ReactMethod
    public void addContact(String userId, final Promise promise) {
        // The numeric code is converted to a string because Promise.reject takes a string code.
        promise.reject(String.valueOf(1000030), "IM not support");
    }

    @ReactMethod
    public void delContact(String userId, final Promise promise) {
        // Removal reports success with the same empty-list JSON that the query methods return.
        promise.resolve(GsonUtil.toJson(new ArrayList<>()));
    }

    @ReactMethod
    public void acceptFriendResponse(String requestId, final Promise promise) {
        promise.reject(String.valueOf(1000030), "IM not support");
    }

    @ReactMethod
    public void rejectFriendResponse(String requestId, final Promise promise) {
        promise.reject(String.valueOf(1000030), "IM not support");

    }

    @ReactMethod
    public void setFriendRemark(String userId, String remark, Promise promise) {
        promise.resolve("");
    }

    @ReactMethod
    public void getGroupMembers(String groupId, final Promise promise) {
        promise.resolve(GsonUtil.toJson(new ArrayList<>()));
    }

    @ReactMethod
    public void getGroupsInfo(ReadableArray ids, final Promise promise) {
        promise.resolve(GsonUtil.toJson(new ArrayList<>()));
    }
}
