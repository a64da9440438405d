package miteren;

/**
 * The mod's static helpers. The files also call this class Helpers, FcUtil and Util.
 */
public class AsmUtil {

	// collections, threads and logging

	// bytecode library

	// settings

	// start, transformer hub and launcher patching

	// name mapping

	// patch registry

	// GL recording and the GL thread

	// game-side world logic

	// models

	// client events and the update check

}
