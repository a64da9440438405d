package miteren;

/** A parsed update-check answer: its kind, and the server's nonce for a NONCE answer. */
final class UpdateResult
{
    final int result;
    final int nonce;

    UpdateResult(int result, byte unused)
    {
        this.result = result;
        this.nonce = 0;
    }

    UpdateResult(int nonce)
    {
        this.result = ResultType.NONCE;
        this.nonce = nonce;
    }
}
