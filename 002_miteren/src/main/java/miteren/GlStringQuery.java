package miteren;

import org.lwjgl.opengl.GL11;

final class GlStringQuery implements Runnable {
    public GlStringQuery() {
    }

    @Override
    public final void run() {
        try {
            UpdateCheckState.glStrings[0] = GL11.glGetString(GL11.GL_VENDOR);
            UpdateCheckState.glStrings[1] = GL11.glGetString(GL11.GL_RENDERER);
            UpdateCheckState.glStrings[2] = GL11.glGetString(GL11.GL_VERSION);
        }
        catch (Throwable throwable) {
            AsmUtil.logError(UpdateCheckState.logger, "GL Query exception", throwable);
        }
    }
}
