/*
 * Replaces a class's contents with those of another class named by scriptName. process empties the
 * given ClassNode and replays the named class into it through a ScriptVisitor, and the done flag
 * records that this ran until reset clears it.
 */
package miteren;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

import java.util.Collections;
import java.util.Map;
import org.objectweb.asm.ClassReader;

class DeferredTask implements Patch
{
    public DeferredTask(String scriptName)
    {
        // With no options given, the immutable empty map from Collections is used.
        this(scriptName, Collections.emptyMap());
    }

    public DeferredTask(String scriptName, Map options)
    {
        this.scriptName = scriptName;
        this.options = options;
    }

    public final String scriptName;
    public final Map options;
    private boolean done;

    @Override
    public final boolean isDone()
    {
        return done;
    }

    @Override
    public final void reset()
    {
        done = false;
    }

    @Override
    public final boolean process(ClassNode classNode, MethodNode methodNode)
    {
        ClassReader classInput = AsmUtil.readClass(scriptName);
        // When the named class can't be read, the target is left untouched and done stays false,
        // so a later call can try again.
        if (classInput == null)
        {
            return false;
        }
        // clear the target before the named class is read into it
        classNode.outerClass = null;
        classNode.sourceDebug = null;
        classNode.sourceFile = null;
        classNode.invisibleAnnotations = null;
        classNode.visibleAnnotations = null;
        classNode.invisibleTypeAnnotations = null;
        classNode.visibleTypeAnnotations = null;
        classNode.innerClasses.clear();
        classNode.fields.clear();
        classNode.methods.clear();
        ScriptVisitor scriptVisitor = new ScriptVisitor(this, classNode, classNode);
        AsmUtil.acceptVisitor(classInput, scriptVisitor, 0);
        // process returns false on both paths; only isDone tells whether the replacement ran.
        done = true;
        return false;
    }
}
