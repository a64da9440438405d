package miteren;

/**
 * Marks the mod's class adapters (AbstractApiAdapter); the files call no member of it.
 */
public interface ClassAdapter {
}
