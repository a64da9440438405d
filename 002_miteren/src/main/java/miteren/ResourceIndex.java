/*
 * Regroups MiterenTransformer.fieldMap into a map of maps. For each entry, the part of the key
 * before its last '/' picks the inner map, which is created on first use. The inner key is the
 * part after that slash with ":null" added, and the value is copied as it is.
 */
package miteren;

import java.util.Iterator;
import java.util.Map;

final class ResourceIndex extends MapBuilder {
   // Groups the entries by the part of the key before its last '/'
   @Override
   public final Map build() {
      Map tree = new SimpleHashMap();
      Iterator entries = MiterenTransformer.fieldMap.entrySet().iterator();

      while(entries.hasNext()) {
         java.util.Map.Entry entry = (java.util.Map.Entry) entries.next();
         String key = (String) entry.getKey();
         String value = (String) entry.getValue();
         int slash = key.lastIndexOf('/');
         // Every key must contain a '/'. Without one, lastIndexOf gives -1 and substring(0, -1)
         // throws. Example: "a/b/c" goes under "a/b" as "c:null".
         String parent = key.substring(0, slash);
         Object children = tree.get(parent);
         if (children == null) {
            children = new SimpleHashMap();
            tree.put(parent, children);
         }

         ((Map) children).put(key.substring(slash + 1).concat(":null"), value);
      }

      return tree;
   }
}
