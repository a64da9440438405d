/*
 * Holds ten public long fields, word0 through word9, with no logic.
 */
package miteren;

/** Stores ten long values. */
final class LongRecord {
  public long word0;
  public long word1;
  public long word2;
  public long word3;
  public long word4;
  public long word5;
  public long word6;
  public long word7;
  public long word8;
  public long word9;

  public LongRecord() {}

  /**
   * Parameters come in the order word3, word6, word1, word4, word2, word7, word8, word5, word0,
   * word9, and callers must pass values in that order.
   */
  public LongRecord(
      long word3, long word6, long word1, long word4, long word2,
      long word7, long word8, long word5, long word0, long word9) {
    this.word3 = word3;
    this.word6 = word6;
    this.word1 = word1;
    this.word4 = word4;
    this.word2 = word2;
    this.word7 = word7;
    this.word8 = word8;
    this.word5 = word5;
    this.word0 = word0;
    this.word9 = word9;
  }
}
