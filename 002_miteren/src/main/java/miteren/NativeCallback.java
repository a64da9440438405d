/*
 * Callback contract that pairs invocation by method name and descriptor over raw byte arguments
 * with layout-string translation and an owner class.
 */
package miteren;

import java.nio.ByteBuffer;

import miteren.launch.JarOrigin;

public interface NativeCallback {
  public ByteBuffer invoke(String methodName, String methodDesc, ByteBuffer rawArgs, JarOrigin phase, Object[] dest, int slotCount, int offset);
  
  public String translate(String layoutDef);
  
  public Class getOwnerClass();
}
