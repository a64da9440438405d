package miteren;

/**
 * No members; final and package-private, so only miteren code can reference it.
 */
final class LaunchTSwitchMap {

}
