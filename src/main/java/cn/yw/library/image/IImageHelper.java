/*
 * Supplies the header name-value pairs that AuthImageDownloader sets on its network image
 * requests.
 */
package cn.yw.library.image;

import java.util.Map;

public interface IImageHelper {
    /**
     * 图片加载请求头处理
     */
    Map<String, String> getImageLoadRequestProperty();
}
