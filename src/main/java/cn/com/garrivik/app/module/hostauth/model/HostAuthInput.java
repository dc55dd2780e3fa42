/*
 * Plain data holder for a username, a password and an isCipher int.
 */
package cn.com.garrivik.app.module.hostauth.model;

public class HostAuthInput {
    public String username;
    public String password;
    public int isCipher;
}
