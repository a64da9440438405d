/*
 * Buffers a visited method as a MethodNode. At visitEnd it checks the instructions with ASM's
 * Analyzer and BasicVerifier, and only if that passes does it replay the method into the stored
 * visitor. Any failure surfaces as an IllegalArgumentException.
 */
package miteren;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.analysis.Analyzer;
import org.objectweb.asm.tree.analysis.AnalyzerException;
import org.objectweb.asm.tree.analysis.BasicValue;
import org.objectweb.asm.tree.analysis.BasicVerifier;
import org.objectweb.asm.MethodVisitor;

final class DataFlowMethod extends MethodNode
{
	private MethodVisitor analyzer;
	
	/**
	 * Always throws, so visitEnd reaches its forwarding call only after a clean analysis; the
	 * message carries the analyzer's printed frames.
	 */
	private void reportError(Analyzer<?> analyzer_t, Exception ex)
	{
		StringWriter output = new StringWriter();
		PrintWriter writer = new PrintWriter(output, true);		
		AsmUtil.printAnalyzerResult(this, analyzer_t, writer);
		writer.close();
		
		throw new IllegalArgumentException(ex.getMessage() + ' ' + output.toString(), ex);
	}
	
	/**
	 * Collects a method, checks its data flow and then passes it on to the given visitor.
	 */
	public DataFlowMethod(int api, int access, String name, String desc, MethodVisitor method) { super(api, access, name, desc, null, null); this.analyzer = method; }

	@Override
	public final void visitEnd()
	{
		// This local shadows the analyzer field, which is why the final call uses this.analyzer.
		Analyzer<BasicValue> analyzer;
		
		analyzer = new Analyzer<>(new BasicVerifier());
		
		try
		{
			AsmUtil.analyze(analyzer, "dummy", this);
		}
		catch (IndexOutOfBoundsException ex)
		{
			// The analyzer sizes its frames from maxLocals and maxStack, so both being zero means
			// they were never set, and a plainer message replaces the dump.
			if (maxLocals == 0 && maxStack == 0)
			{				
				throw new IllegalArgumentException("Data flow checking option requires valid, non zero maxLocals and maxStack.");
			}
			
			reportError(analyzer, ex);
		}
		catch (AnalyzerException ex)
		{
			reportError(analyzer, ex);
		}
		
		AsmUtil.acceptMethod(this, this.analyzer);
	}	
}
