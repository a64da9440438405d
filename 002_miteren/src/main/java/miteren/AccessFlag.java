package miteren;

/** What AccessModifier does to a class's access, in the order given (AsmUtil.setAccess). */
public enum AccessFlag {
	Public, Protected, Default, Private, Final, UnFinal
}
