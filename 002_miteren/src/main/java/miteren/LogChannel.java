/*
 * Component that only holds a name, which getName returns.
 */
package miteren;

public final class LogChannel implements Component {
	private String name;
	
	public LogChannel(String name) {
		this.name = name;
	}
	
	@Override
	public final String getName() {
		return this.name;
	}
}
