/*
 * Carries a single token string and nothing else.
 */
package cn.com.garrivik.app.model.api.bean.chat;

public class GenerateTokenOutput {
    public String token;
}
