/*
 * Contract for turning an arbitrary object into bytes and back.
 */
package unnamed;

public interface ObjectByteCodec {
    /**
     * 将对象类型转换为字节数组
     */
    byte[] encode(Object value);

    /**
     * 将字节数组反解出来对象
     */
    Object decode(byte[] bytes);
}
