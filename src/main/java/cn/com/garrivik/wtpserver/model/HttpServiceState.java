/*
 * Five named states for the HTTP service, compared by identity as enum constants.
 */
package cn.com.garrivik.wtpserver.model;

public enum HttpServiceState {
    none,
    init,
    started,
    stop,
    exception
}
