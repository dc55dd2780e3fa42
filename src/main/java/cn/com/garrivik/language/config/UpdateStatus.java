/*
 * Three update progress states: NONE, ING and OVER.
 */
package cn.com.garrivik.language.config;

public enum UpdateStatus {
    NONE,
    ING,
    OVER
}
