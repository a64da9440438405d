package miteren;

/** The client's state for one connection to a server. */
final class SessionState
{
    /** The player was shown the version warning (ClientEventHandler.onEntityJoinWorld). */
    static volatile boolean warningShown;
}
