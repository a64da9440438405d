/*
 * Fills the static field with a LongRecord of ten fixed constants; the static block builds another
 * LongRecord without storing it.
 */
package miteren;

final class PrimeTables
{
	public static final LongRecord primes = new LongRecord(
			39999547L,18689728L,59995525L,
			1648697L,57546132L,24010086L,
			19059592L,5425144L,63499247L,
			16420658L);

	static
	{
		new LongRecord(
				5744L,8160848L,4790893L,13779497L,35730846L,12541209L,
				49101323L,30047407L,40071253L,6226132L);
	}
}
