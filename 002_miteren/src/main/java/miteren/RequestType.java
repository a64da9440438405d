package miteren;

/** The kinds of update-check answer; the message kinds mirror the plain ones in the same order. */
enum RequestType
{
    Latest, Outdated, Info, Nonce, LatestMessage, OutdatedMessage, InfoMessage
}
