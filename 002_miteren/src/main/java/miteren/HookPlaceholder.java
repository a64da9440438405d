/*
 * Empty class that carries only the HookMarker annotation and declares no members.
 */
package miteren;

@HookMarker
public class HookPlaceholder
{
}
