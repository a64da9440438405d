package miteren;

import java.util.IdentityHashMap;
import java.util.concurrent.atomic.AtomicReference;

/** Entity class -> whether it overrides getCollisionBox(Entity); replaced as a whole (ModUtils.cacheEntityOverride). */
public final class EntityOverrides
{
    public static final AtomicReference overrides = new AtomicReference(new IdentityHashMap());
}
