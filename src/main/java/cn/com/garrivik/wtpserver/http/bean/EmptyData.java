package cn.com.garrivik.wtpserver.http.bean;

/**
 * <p>Empty data.</p>
 */
public class EmptyData {
}
