/*
 * Pairs a name with a list; both fields are public and mutable.
 */
package miteren;

import java.util.List;

public final class NamedList {
   public List items;
   public String name;

   public NamedList(String name, List items) {
      this.name = name;
      this.items = items;
   }
}
