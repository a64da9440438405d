package miteren;

/** Whether the mod sets up its client part (ModUtils.initClient); on unless switched off. */
final class ClientSetup
{
    static boolean enabled = true;
}
