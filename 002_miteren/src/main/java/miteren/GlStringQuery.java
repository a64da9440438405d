package miteren;

import org.lwjgl.opengl.GL11;

final class GlStringQuery implements Runnable {
    public GlStringQuery() {
    }

    @Override
    public final void run() {
        try {
            // 7936, 7937 and 7938 are GL_VENDOR, GL_RENDERER and GL_VERSION.
            UpdateCheckState.glStrings[0] = GL11.glGetString(7936);
            UpdateCheckState.glStrings[1] = GL11.glGetString(7937);
            UpdateCheckState.glStrings[2] = GL11.glGetString(7938);
        }
        catch (Throwable throwable) {
            AsmUtil.logError(UpdateCheckState.logger, "GL Query exception", throwable);
        }
    }
}
