/*
 * Regroups MiterenTransformer.methodMap, whose keys join owner, member name and descriptor. The
 * result maps each owner to a map from name-plus-descriptor to the mapped value.
 */
package miteren;

import java.util.Iterator;
import java.util.Map;

final class MappingGrouper extends MapBuilder {
  public MappingGrouper() {
  }

  @Override
  public final Map build() {
    final Map result = new SimpleHashMap();
    // keys look like "owner/name(desc)"; group them by owner
    for (Iterator i$ = MiterenTransformer.methodMap.entrySet()
        .iterator(); i$.hasNext();) {
      final Map.Entry entry = (Map.Entry) i$.next();
      String key = (String) entry.getKey();
      final String value = (String) entry.getValue();
      final int firstClose = key.lastIndexOf('(');
      // Looking for '/' only before the '(' skips the slashes inside the descriptor:
      // "a/B/m(Ljava/lang/String;)V" gives owner "a/B" and key "m(Ljava/lang/String;)V".
      final int split = key.lastIndexOf('/', firstClose - 1);
      final String clazz = key.substring(0, split);
      key = key.substring(split + 1);
      Map mappings = (Map) result.get(clazz);
      if (mappings == null) {
        mappings = new SimpleHashMap();
        result.put(clazz, mappings);
      }
      mappings.put(key, value);
    }
    return result;
  }
}
