package miteren;

/** A key with its hash: the key part of a HashedKeyMap entry (ValueProvider adds the value). */
public interface Provider {
	Object getKey();

	int getHash();
}
