package miteren;

/** The client part's start (issue 13 completes it). */
final class ClientInit
{
    static void init()
    {
    }
}
