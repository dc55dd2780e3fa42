/*
 * Declares an empty class with no fields or methods.
 */
package cn.com.garrivik.app.widget.logger;

public class LoggerList {
}
