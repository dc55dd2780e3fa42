/*
 * Empty final class with no fields, methods or behavior.
 */
package cn.com.garrivik.wtpserver.andserver.plugin.generator;

public final class GeneratorPluginStub {
}
