/*
 * Provides React Native with a native scanner view named QRCodeView, built on the HMS Scan Kit
 * RemoteView. Each view gets a centered square scan box and runs its create, start and resume
 * steps as soon as it is built. A listener on the React context forwards host resume and pause to
 * it. Views are registered by their React tag once props are applied, and that registry, guarded
 * together with the listener map by lifecycleLock, drives lifecycle forwarding and teardown. The
 * first decoded value of each scan is sent to JS as a scanResultCallBack event on the view's tag.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge;

import android.graphics.Rect;
import android.util.SparseArray;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class QRCodeViewManager extends SimpleViewManager<RemoteView> {
  private final static String TAG = "QRCodeViewManager";
  /**
   * Maps React tag to view. It is filled only in onAfterUpdateTransaction, so host events that
   * come before then find nothing.
   */
  private final SparseArray<RemoteView> viewRegistry = new SparseArray<>();
  // Each view's host listener, removed from its context when the view is dropped.
  private final Map<RemoteView, Runnable> listenerRemovers = new HashMap<>();
  private final Object lifecycleLock = new Object();
  @Override
  public String getName() {
    return "QRCodeView";
  }

  @Override
  protected RemoteView createViewInstance(final ThemedReactContext reactContext) {
    float pixelDensity = reactContext.getResources().getDisplayMetrics().density;
    // The box side is 300 dp in pixels. For example, at density 3.0 on a 1080 by 2340 screen,
    // value is 900 and the box spans x 90 to 990 and y 720 to 1620.
    int value = (int) (300 * pixelDensity);//扫码框大小的设置
    float scaleFactor =  reactContext.getResources().getDisplayMetrics().widthPixels;
    float scaleFactorHeight =reactContext.getResources().getDisplayMetrics().heightPixels;
    Rect rect = new Rect();

    rect.left = (int) (scaleFactor / 2 - value / 2);
    rect.right = (int) (scaleFactor / 2 + value / 2);
    rect.top = (int) (scaleFactorHeight / 2 - value / 2);
    rect.bottom = (int) (scaleFactorHeight/ 2 + value / 2);
    final RemoteView remoteView;
//    参数初始化。
//    参数描述：
//    context - 用于应用程序上下文。
//    boundingBox - 为自定义扫码界面定制扫描框位置，可以用于调整扫描框的大小或位置。
//    format - 为扫码支持的变码格式，至少指定一个或多个格式。
//    continuouslyScan - 连续扫码

    remoteView = new RemoteView.Builder().setContext(reactContext.getCurrentActivity())
            .setBoundingBox(rect).setContinuouslyScan(false)
            .setFormat(HmsScan.QRCODE_SCAN_TYPE,
            HmsScan.DATAMATRIX_SCAN_TYPE,
            HmsScan.CODE128_SCAN_TYPE,
            HmsScan.CODE39_SCAN_TYPE,
            HmsScan.CODE93_SCAN_TYPE,
            HmsScan.CODABAR_SCAN_TYPE,
            HmsScan.EAN13_SCAN_TYPE,
            HmsScan.EAN8_SCAN_TYPE,
            HmsScan.ITF14_SCAN_TYPE,
            HmsScan.UPCCODE_A_SCAN_TYPE,
            HmsScan.UPCCODE_E_SCAN_TYPE,
            HmsScan.PDF417_SCAN_TYPE,
            HmsScan.AZTEC_SCAN_TYPE)
            .build();

    // The RemoteView lifecycle methods are called by hand. Create, start and resume run here so
    // scanning begins at once, and the host listener and onDropViewInstance drive the later steps.
    remoteView.onCreate(null);
    remoteView.onStart();
    remoteView.onResume();

    final LifecycleEventListener lifecycleListener = new LifecycleEventListener() {
      @Override
      public void onHostResume() {
        synchronized (lifecycleLock) {
          // The view is looked up by tag instead of using remoteView directly, so events before
          // registration or after the view is dropped are ignored.
          RemoteView rv = viewRegistry.get(remoteView.getId());
          if (null != rv) {
            rv.onResume();
          }
        }
      }

      @Override
      public void onHostPause() {
        synchronized (lifecycleLock) {
          RemoteView rv = viewRegistry.get(remoteView.getId());
          if (null != rv) {
            rv.onPause();
          }
        }
      }

      @Override
      public void onHostDestroy() {

      }
    };
    reactContext.addLifecycleEventListener(lifecycleListener);
    synchronized (lifecycleLock) {
      // Keeps a way to remove this listener, keyed by the view, so onDropViewInstance can unhook
      // it.
      listenerRemovers.put(remoteView, () -> reactContext.removeLifecycleEventListener(lifecycleListener));
    }
    remoteView.setOnResultCallback(new OnResultCallback(){
      @Override
      public void onResult(HmsScan[] result) {
        //        反馈扫描结果，解析结果存放在result中。
        if (result != null && result.length > 0) {
          // Only the first result's original value is sent; a null or empty result array sends no
          // event.
          WritableMap event = Arguments.createMap();
          event.putString("result", result[0].getOriginalValue());
          reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(remoteView.getId(),  "scanResultCallBack", event);
        }
      }
    });
    return remoteView;
  }

  @Override
  protected void onAfterUpdateTransaction(RemoteView view) {
    // By now React Native has given the view its tag as its id, the key of every lookup.
    viewRegistry.put(view.getId(), view);
  }

  @Override
  public void onDropViewInstance(RemoteView view) {
    synchronized (lifecycleLock) {
      // The listener is removed before teardown, so a later host resume or pause cannot reach a
      // destroyed view.
      Runnable removeListener = listenerRemovers.remove(view);
      if (null != removeListener) {
        removeListener.run();
      }
      RemoteView savedView = viewRegistry.get(view.getId());
      if (null != savedView) {
        // Pause, stop and destroy run in the reverse of the creation order, and then the tag entry
        // is freed.
        savedView.onPause();
        savedView.onStop();
        savedView.onDestroy();
        viewRegistry.remove(view.getId());
      }
    }
  }

  @Nullable
  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    // Maps the native event names to the JS prop names, so JS listens with onScanResultCallBack
    // and onScanResultFinishCallBack.
    return MapBuilder.<String, Object>builder()
            .put("scanResultCallBack", MapBuilder.of("registrationName", "onScanResultCallBack"))
            .put("scanResultFinishCallBack", MapBuilder.of("registrationName", "onScanResultFinishCallBack"))
            .build();
  }

  @ReactProp(name = "pause")
  public void setPause(RemoteView remoteView, @Nullable boolean pause) {
  }

  @ReactProp(name = "playSound")
  public void setPlaySound(RemoteView remoteView, @Nullable boolean playSound) {
  }
}
