package miteren;

/** The client's statics read by ClientEventHandler. */
final class ClientState
{
    static boolean renderFlag;
    /** The update check's state, as the debug overlay reads it. */
    static final UpdateCheckState latestVersion = UpdateChecker.state;
}
