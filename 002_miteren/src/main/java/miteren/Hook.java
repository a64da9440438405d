package miteren;

/** What a HookAdapter (DeobfUtil.createProxy) asks of each field and method of its class once their annotations are read. */
public interface Hook {
	/** Whether the member stays in the class. */
	boolean keep(String className, NameMapping member);
}
