package miteren;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.LabelNode;

/**
 * A stack map frame node; frameType follows the visitFrame kinds: -1 expanded, 0 full, 1 append, 2
 * chop, 3 same, 4 same with one stack item.
 */
public final class FrameNode extends AbstractInsnNode {

    public int frameType;
    public List locals;
    private List stack;

    @Override
    public final void accept(MethodVisitor visitor) {
        switch (frameType) {
            case -1:
            case 0: {
                // Only full and expanded frames carry both locals and stack.
                visitor.visitFrame(frameType, locals.size(), AsmUtil.asArray(locals), stack.size(), AsmUtil.asArray(stack));
                break;
            }
            case 1: {
                visitor.visitFrame(frameType, locals.size(), AsmUtil.asArray(locals), 0, null);
                break;
            }
            case 2: {
                // A chop frame passes only how many locals were dropped, so the entries are not
                // needed.
                visitor.visitFrame(frameType, locals.size(), null, 0, null);
                break;
            }
            case 3: {
                visitor.visitFrame(frameType, 0, null, 0, null);
                break;
            }
            case 4: {
                // Kind 4 always has exactly one stack entry.
                visitor.visitFrame(frameType, 0, null, 1, AsmUtil.asArray(stack));
                break;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }

    @Override
    public final AbstractInsnNode clone(Map labels) {
        FrameNode clone = new FrameNode();
        clone.frameType = frameType;

        if (locals != null) {
            clone.locals = new ArrayList();

            for (int i = 0, n = locals.size(); i < n; ++i) {
                Object local = locals.get(i);
                // Label entries stand for uninitialized objects and must be remapped to the cloned
                // labels; other entries are shared as is.
                if (local instanceof LabelNode) {
                    local = labels.get(local);
                }
                clone.locals.add(local);
            }
        }

        if (stack != null) {
            clone.stack = new ArrayList();

            for (int i = 0, n = stack.size(); i < n; ++i) {
                Object local = stack.get(i);
                if (local instanceof LabelNode) {
                    local = labels.get(local);
                }
                clone.stack.add(local);
            }
        }

        return clone;
    }

    public FrameNode() {
        // Frames are not real instructions, so the opcode is -1.
        super(-1);
    }

    @Override
    public final int getType() {
        // 14 is the node type used for frames.
        return 14;
    }

    public FrameNode(int type, int nLocal, Object[] local, int nStack, Object[] stack) {
        super(-1);
        this.frameType = type;
        switch (type) {
            case -1:
            case 0: {
                locals = AsmUtil.asList(nLocal, local);
                this.stack = AsmUtil.asList(nStack, stack);
                break;
            }
            case 1: {
                locals = AsmUtil.asList(nLocal, local);
                break;
            }
            case 2: {
                // For a chop frame only the count matters, so the list is filled with nulls of
                // length nLocal.
                List tmp = new ArrayList(nLocal);
                for (int i = 0; i < nLocal; ++i) {
                    tmp.add(null);
                }
                locals = tmp;
                break;
            }
            case 3: {
                break;
            }
            case 4: {
                this.stack = AsmUtil.asList(1, stack);
                break;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }
}
