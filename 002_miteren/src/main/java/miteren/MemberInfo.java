/*
 * Abstract record of a member's flags, access, type name, owner, label and timestamp, all fixed at
 * construction; only refCount is mutable, and it starts at 0.
 */
package miteren;

abstract class MemberInfo {
  public final int flags;

  public final int access;

  public final String typeName;

  public final String owner;

  public final String label;

  public final long timestamp;

  public int refCount;

  public MemberInfo(final int flags, final int access,
      final String typeName, final String owner, final String label,
      final long timestamp) {
    super();
    this.flags = flags;
    this.access = access;
    this.typeName = typeName;
    this.owner = owner;
    this.label = label;
    this.timestamp = timestamp;
  }
}
