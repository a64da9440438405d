/*
 * Mutable holder of public fields with no logic of its own: callers fill and read its class name,
 * super name, access flags, counters, offsets, char and int buffers, constant arrays and ASM Label
 * arrays directly.
 */
package miteren;

import org.objectweb.asm.Label;

final class ClassParseState {
   public Object[] constantsB;
   public int accessFlags;
   public String superName;
   public NamedData[] attributes;
   public int offsetB;
   public Label[] handlersC;
   public int sizeA;
   public int sizeB;
   public Object[] constantsA;
   public int[] intBuffer;
   public Label[] handlersB;
   public int offsetA;
   public String className;
   public int lengthA;
   public int countB;
   public PathDescriptor currentLabel;
   public Label[] handlersA;
   public char[] charBuffer;
   public int countA;

   public ClassParseState() {
   }
}
