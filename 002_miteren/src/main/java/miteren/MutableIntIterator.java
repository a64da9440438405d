package miteren;

/** Iterates ints and can drop or replace the one it returned last. */
interface MutableIntIterator
{
    boolean hasNext();

    int nextValue();

    void remove();

    void setValue(int value);
}
