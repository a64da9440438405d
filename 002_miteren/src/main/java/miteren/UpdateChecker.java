package miteren;

/** The update check (issue 13 adds the network side): its state. */
final class UpdateChecker
{
    static final UpdateCheckState state = new UpdateCheckState();
}
