/*
 * Empty class whose only content is the HookMarker annotation.
 */
package miteren;

@HookMarker
public class PlaceholderMarker
{
}
