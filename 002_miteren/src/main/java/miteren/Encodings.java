package miteren;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The update-check request's strings: one byte a character. */
final class Encodings
{
    static final Charset CHARSET = StandardCharsets.ISO_8859_1;
}
