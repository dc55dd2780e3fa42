package cn.com.garrivik.update.callback;

/**
 * How the user left the update dialog: closed a not forced update, or quit a forced one.
 */
public interface UpdateHandleCallBack {

  /**
   * 非强制更新时关闭了升级弹框
   */
  void onDismissNotForce();

  /**
   * 强制更新时选择退出应用
   */
  void onAppExit();
}
