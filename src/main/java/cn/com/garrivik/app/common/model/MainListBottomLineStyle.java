package cn.com.garrivik.app.common.model;

/**
 * How MainListAdapter draws the divider under a row: inset by the default side margin, across the
 * full width, or not at all.
 */
public enum MainListBottomLineStyle {
    DEFAULT_MARGIN,
    FULL,
    INVISIBLE
}
