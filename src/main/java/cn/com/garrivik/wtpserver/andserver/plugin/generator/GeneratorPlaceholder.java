/*
 * Declares an empty final class with no members, which cannot be subclassed.
 */
package cn.com.garrivik.wtpserver.andserver.plugin.generator;

public final class GeneratorPlaceholder {
}
