package miteren;

/** The kinds of update-check result (UpdateCheckState.result, UpdateResult.result). */
interface ResultType
{
    int INITIAL = 0;
    int LATEST = 1;
    int OUTDATED = 2;
    int MALFORMED = 3;
    int BAD_SIGNATURE = 4;
    int IO_ERROR = 5;
    int UNKNOWN_REQUEST = 6;
    int NONCE = 7;
}
