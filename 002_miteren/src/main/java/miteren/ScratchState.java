package miteren;

/** Another name the files use for ScratchPad. */
final class ScratchState extends ScratchPad
{
}
