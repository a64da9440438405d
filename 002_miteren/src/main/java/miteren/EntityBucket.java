package miteren;

import java.util.Arrays;

import net.minecraft.entity.Entity;
import net.minecraft.util.ClassInheritanceMultiMap;

/**
 * The entity list of one chunk section as the mod's patched Chunk allocates it: the game's multimap, plus its entities
 * in an array for the collision lookup (ModUtils.collectEntitiesInSection).
 */
public class EntityBucket extends ClassInheritanceMultiMap
{
    private Entity[] entities = new Entity[4];
    private int size;

    public EntityBucket(Class baseClass)
    {
        super(baseClass);
    }

    @Override
    public boolean add(Object entity)
    {
        if (!super.add(entity))
        {
            return false;
        }
        if (size == entities.length)
        {
            entities = Arrays.copyOf(entities, size * 2);
        }
        entities[size++] = (Entity)entity;
        return true;
    }

    @Override
    public boolean remove(Object entity)
    {
        if (!super.remove(entity))
        {
            return false;
        }
        for (int i = 0; i < size; ++i)
        {
            if (entities[i] == entity)
            {
                System.arraycopy(entities, i + 1, entities, i, size - i - 1);
                entities[--size] = null;
                break;
            }
        }
        return true;
    }

    @Override
    public int size()
    {
        return size;
    }

    public Entity[] entities()
    {
        return entities;
    }
}
