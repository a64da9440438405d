package miteren;

/** Whether the client part of the mod is set up (issue 13 completes it). */
final class ClientSetup
{
    static boolean enabled = true;
}
