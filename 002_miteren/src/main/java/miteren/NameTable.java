package miteren;

/**
 * The mod's names for what ModuleHook's patches make or call in game classes: plain names are members of the patched
 * classes (given by AsmUtil.registerName, referred to by registerMember and linkMembers, added by FieldRef); names
 * with an owner ("owner/name") are static hooks. The game classes those patches are registered for are hidden names
 * (hidden strings), so these patches never meet a class and the hooks of miteren.p named here are not written;
 * commonSuperName is AsmUtil.getCommonSuperClass.
 */
final class NameTable {
	static final String accessorName = "accessor";
	static final String assertStatusName = "assertStatus";
	static final String assertCheckName = "assertCheck";
	static final String assertFieldName = "assertField";
	static final String assertMethodName = "assertMethod";
	static final String assertOwnerName = "assertOwner";
	static final String assertInitName = "assertInit";
	static final String assertResetName = "assertReset";
	static final String assertTargetName = "miteren/p/assertTarget";
	static final String assertFlagName = "assertFlag";
	static final String callbackName = "miteren/p/callback";
	static final String commonSuperName = "miteren/AsmUtil/getCommonSuperClass";
	static final String compareName = "compare";
	static final String eventFieldName = "eventField";
	static final String hookFieldName = "hookField";
	static final String hookOwner = "miteren/p/hook";
	static final String listFieldName = "listField";
	static final String mapGetterName = "mapGetter";
	static final String qualifiedName = "miteren/p/qualified";
	static final String redirectName = "redirect";
	static final String registryName = "miteren/p/registry";
	static final String registryAliasName = "miteren/p/registryAlias";
	static final String remapOwnerName = "remapOwner";
	static final String remapMethodName = "remapMethod";
	static final String remapFieldName = "remapField";
	static final String remapDescName = "remapDesc";
	static final String sharedFieldName = "sharedField";
	static final String sourceMemberName = "sourceMember";
	static final String stateAccessorName = "stateAccessor";
	static final String updateMemberName = "updateMember";
}
