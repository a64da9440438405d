package miteren;

/** Flags of the update-check request, one bit each by ordinal. */
enum VersionFlag
{
    CLIENT, SERVER, TEST_BUILD
}
