package miteren;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class ResLeakCheck {
  static final boolean ENABLED;

  public static final Map refMap;

  public static final ReferenceQueue refQueue;

  public static final Component LOG;

  static {
    // Any value of the property, even empty, turns leak checking on; otherwise every field stays
    // null.
    ENABLED = System.getProperty("ic.debug.resleakcheck") != null;
    refMap = ENABLED ? Collections
        .synchronizedMap(new WeakHashMap()) : null;
    refQueue = ENABLED ? new ReferenceQueue() : null;
    LOG = ENABLED ? new LogChannel("ResLeakCheck") : null;
    if (ENABLED) {
      // Created only for its constructor's effects; the reference is not kept.
      new ResourceLeakChecker();
    }
  }

  /**
   * LeakCheckPatch's hook, called at the end of each constructor of a checked class: with the check on, the new
   * instance is tracked: collected, it is reported (an instance kept, for instance in a pool, is not).
   */
  public static void track(Object instance) {
    if (ENABLED) {
      String source = "?";
      for (StackTraceElement frame : new Throwable().getStackTrace()) {
        // the first frame outside this method and the constructors
        if (!frame.getMethodName().equals("<init>") && !frame.getMethodName().equals("track")) {
          source = frame.toString();
          break;
        }
      }
      refMap.put(instance, new LeakRef(instance, source));
    }
  }
}
