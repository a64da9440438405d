package miteren;

import java.util.Map;

/** Another name the files use for MapBuilder, whose build() is called buildTree() here. */
public abstract class MapSupplier extends MapBuilder {
	public abstract Map buildTree();

	@Override
	public final Map build() {
		return buildTree();
	}
}
