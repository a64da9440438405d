/*
 * Two-way conversion between an object and its character-sequence form.
 */
package miteren;

public interface ServiceBinding
{
    CharSequence decode(Object object);

    Object encode(CharSequence string);
}
