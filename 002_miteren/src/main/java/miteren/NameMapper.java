/*
 * Maps a name, an owner plus a name, or an owner, name and descriptor to a result string.
 */
package miteren;

public interface NameMapper
{
	String map( String owner , String name );

	String map( String name );

	String map( String owner , String name , String descriptor );
}
