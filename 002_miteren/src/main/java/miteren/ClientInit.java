package miteren;

/** The client part's start on each connection to a server (ModUtils.initClient): a new session, so its player is warned once more. */
final class ClientInit
{
    static void init()
    {
        SessionState.warningShown = false;
    }
}
