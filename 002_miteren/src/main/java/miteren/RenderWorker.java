package miteren;

/** ClientStatics' shared render worker; nothing in the mod calls a member of it. */
final class RenderWorker {
}
