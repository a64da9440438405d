/*
 * Holds a label, tags and items lists, and free source and count fields; toString prints the label
 * in brackets, for example "[main]", or "[null]" after the no-argument constructor.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

public class ConfigFile
{
    public String source;
    public final List items;
    public int count;
    public final List tags;
    
    public final String label;
    
    public ConfigFile(String label)
    {
    	tags = new ArrayList();
    	items = new ArrayList();
    	
    	this.label = label;
    }
    
    public ConfigFile()
    {
    	tags = new ArrayList();
    	items = new ArrayList();
    	
    	label = null;
    }
    
    public boolean equals(Object obj)
    {
    	// Equality ignores label, source and count, and accepts only this exact class, not
    	// subclasses; a difference in list size rejects before the element-wise List.equals.
    	if (obj != null && obj.getClass() == ConfigFile.class)
    	{
    		ConfigFile other = (ConfigFile)obj;
	    	return ((tags.size() != other.tags.size()) || (items.size() != other.items.size())) ? false : (tags.equals(other.tags) && items.equals(other.items));	
    	} else
    	{
    		return false;
    	}
    }
    
    public String toString()
    {
    	return "[" + label + "]";
    }
    
}
