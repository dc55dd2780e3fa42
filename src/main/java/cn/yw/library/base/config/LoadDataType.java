/*
 * Names three kinds of list load; the constants carry no data.
 */
package cn.yw.library.base.config;

/**
 * 描述：列表加载数据的方式：首次、下拉刷新、加载更多
 */
public enum LoadDataType {
    FIRST, REFRESH, MORE
}
