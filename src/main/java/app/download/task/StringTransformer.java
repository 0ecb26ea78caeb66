/*
 * Callback that maps one origin string to a transformed string per call.
 */
package app.download.task;

/**
 * 字符转换回调
 */
public interface StringTransformer {
    String transform(String origin);
}
