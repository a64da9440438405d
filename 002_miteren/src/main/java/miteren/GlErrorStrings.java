/*
 * Turns a GL error code into text by delegating to LWJGL's Util.translateGLErrorString.
 */
package miteren;

import org.lwjgl.opengl.Util;

@HookMarker
public class GlErrorStrings {
  public static String translate(final int code) {
    return Util.translateGLErrorString(code);
  }
}
