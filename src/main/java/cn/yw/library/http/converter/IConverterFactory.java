/*
 * Supplies the request and response delegates that CustomGsonConverterFactory uses.
 */
package cn.yw.library.http.converter;

public interface IConverterFactory {
    public IRequestBodyConverter getRequestBodyConverter();
    public IResponseBodyConverter getResponseBodyConverter();
}
