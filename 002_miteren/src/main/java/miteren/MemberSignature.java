package miteren;

import java.util.List;

/**
 * Holds the type references and descriptor of a member.
 */
public final class MemberSignature {
  public ClassRef ownerRef;

  public ClassRef thisRef;

  public ClassRef returnRef;

  public List upstreamRefs;

  public List downstreamRefs;

  public String descriptor;

  /**
   * This comes before owner here. Both reference lists are left null by this constructor.
   */
  public MemberSignature(
      ClassRef _thisRef, ClassRef _ownerRef, ClassRef _returnRef, String _descriptor) {
    this.thisRef = _thisRef;
    this.ownerRef = _ownerRef;
    this.returnRef = _returnRef;
    this.descriptor = _descriptor;
  }
}
