/*
 * Holds three LabelNode references, two untyped lists and a descriptor string; the constructor
 * sets all but the lists, which start null.
 */
package miteren;

import java.util.List;

import org.objectweb.asm.tree.LabelNode;

/**
 * Holds the type references and descriptor of a member.
 */
public final class MemberSignature {
  public LabelNode ownerRef;

  public LabelNode thisRef;

  public LabelNode returnRef;

  public List upstreamRefs;

  public List downstreamRefs;

  public String descriptor;

  /**
   * Takes thisRef before ownerRef, unlike the order of the fields.
   */
  public MemberSignature(
      LabelNode _thisRef, LabelNode _ownerRef, LabelNode _returnRef, String _descriptor) {
    this.thisRef = _thisRef;
    this.ownerRef = _ownerRef;
    this.returnRef = _returnRef;
    this.descriptor = _descriptor;
  }
}
