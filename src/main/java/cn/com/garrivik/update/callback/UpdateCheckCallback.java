package cn.com.garrivik.update.callback;

/**
 * onSuccess receives an untyped Object, so implementers must cast it themselves.
 */
public interface UpdateCheckCallback {

  /**
   * 应用更新结果返回
   *
   * @param updateModel 更新信息
   */
  void onSuccess(Object updateModel);

  /**
   * 应用更新异常
   *
   * @param errorCode 错误码
   * @param error 异常信息
   */
  void onError(int errorCode, String error);
}
