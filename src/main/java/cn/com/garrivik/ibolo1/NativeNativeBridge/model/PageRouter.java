/*
 * A page route name plus a parameter map; the public constructor sets the route and creates an
 * empty HashMap, so addParam can put entries straight away.
 */
package cn.com.garrivik.ibolo1.NativeNativeBridge.model;

import java.util.HashMap;
import java.util.Map;

public class PageRouter {

    /**
     * 页面路由
     */
    public String router;
    /**
     * 页面参数
     */
    public Map<String,Object> params;

    /**
     * 禁止无参数初始化
     */
    private PageRouter (){}

    public PageRouter(String router){
        this.router = router;
        if(params==null){
            params = new HashMap<String, Object>();
        }
    }

    public void addParam(String key, Object value) {
        params.put(key, value);
    }
}
