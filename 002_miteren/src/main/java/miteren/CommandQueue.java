package miteren;

/** Another name the files use for GLBuffer (BufferObjects). */
public class CommandQueue extends CommandBuffer {
}
