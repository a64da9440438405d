package miteren;

/**
 * Another name the files use for GLBuffer; it is the type of GlState.glContext, so the stream every state holds is
 * one of these and passes for each of its names.
 */
public class GlCommandStream extends CommandQueue {
}
