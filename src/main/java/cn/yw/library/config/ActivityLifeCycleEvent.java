/*
 * Six lifecycle stages as plain constants, from creation to destruction.
 */
package cn.yw.library.config;

/**
 * 描述：Activity/Fragment 生命周期事件，用于绑定请求的取消时机
 */
public enum ActivityLifeCycleEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
