package miteren;

/** Another name the files use for GLBuffer (MouseInput). */
public class CommandBuffer extends GLBuffer {
}
