package miteren;

/** Finds a model by its name ("domain:path" under models/). */
interface Resolver {
	ResourcePath resolve(String name);
}
