package miteren;

final class StateCopy extends FrameState {

    public StateCopy(Transformer transformer) {
        super(transformer);
    }

    @Override
    public final void init(int locals, int stack, MemberInfo member, FrameSource source) {
        super.init(locals, stack, member, source);
        // Rebuild this state from a fresh copy, leaving the stack empty.
        FrameState state = new FrameState(null);
        AsmUtil.copyFrame(this, source, state, 0);
        slots = state.slots;
        localCount = state.localCount;
        stackTop = 0;
        result = state.result;
        stackLimit = state.stackLimit;
        flags = state.flags;
        context = state.context;
        descriptor = state.descriptor;
    }
}
