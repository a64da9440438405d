/*
 * Binds a value to a field once: apply calls AsmUtil.bindValue with holder, value, type and field,
 * and stores the result back in value. It then drops holder, type and field and sets applied, so
 * any later call returns at once.
 */
package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class DeferredFieldBinding
{
	public Field field;
	
	public Object value;
	public Type type;
	
	public volatile boolean applied;
	
	public ConfigFile holder = new ConfigFile();
	
	public final synchronized void apply()
	{
		if (applied)
		{
			return;
		}
		
		// type must be set before the first apply; holder starts as a new ConfigFile.
		if ((holder == null) || (type == null))
		{
			throw new IllegalStateException("config not loaded/applied");
		}
		
		value = AsmUtil.bindValue(holder, value, type, field);
		
		holder = null;
		type = null;
		field = null;
		
		applied = true;
	}
}
