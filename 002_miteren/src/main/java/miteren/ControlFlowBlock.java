package miteren;

import org.objectweb.asm.Label;

/**
 * A range of code between two labels, with a handler label, a number, a
 * descriptor and a link to the next range.
 */
final class ControlFlowBlock {
	public final Label start;
	public final Label end;
	public ControlFlowBlock next;
	public final String desc;
	public final int line;
	public final Label handler;

	///  constructors  /////////////////////////////////////////////////////////
	public ControlFlowBlock(ControlFlowBlock template, Label start, Label end) {
		// Copies handler, line and descriptor from the template with new bounds, and takes over
		// its next link.
		this(start, end, template.handler, template.line, template.desc);
		next = template.next;
	}

	public ControlFlowBlock(Label theStart, Label theEnd, Label theHandler, int theLine, String theDesc) {
		start = theStart;
		end = theEnd;
		handler = theHandler;
		line = theLine;
		desc = theDesc;
	}

}
