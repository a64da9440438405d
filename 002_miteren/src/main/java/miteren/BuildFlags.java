package miteren;

/** The assertion flag SharedState reads, AssertionStatusHolderB's. */
final class BuildFlags extends AssertionStatusHolderB {
}
