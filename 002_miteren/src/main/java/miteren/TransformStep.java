package miteren;

/** FlagResetStep's name for a Patch. */
interface TransformStep extends Patch {
}
