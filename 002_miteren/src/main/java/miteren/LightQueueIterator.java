package miteren;

/** One pass over a LightQueue that keeps, replaces or drops each entry in place. */
final class LightQueueIterator implements MutableIntIterator
{
    private final LightQueue queue;
    private int read;
    private int write;
    private int current;
    private boolean pending;

    LightQueueIterator(LightQueue queue)
    {
        this.queue = queue;
        this.read = this.write = queue.head;
    }

    private void keep()
    {
        if (pending)
        {
            queue.data[write++] = current;
            pending = false;
        }
    }

    @Override
    public boolean hasNext()
    {
        keep();
        if (read < queue.tail)
        {
            return true;
        }
        queue.tail = write;
        return false;
    }

    @Override
    public int nextValue()
    {
        keep();
        current = queue.data[read++];
        pending = true;
        return current;
    }

    @Override
    public void remove()
    {
        pending = false;
    }

    @Override
    public void setValue(int value)
    {
        current = value;
    }
}
