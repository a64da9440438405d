/*
 * Applies bytecode patches to classes as they load, using ASM class trees and a per-class
 * ObjectRegistry found through AsmUtil.findRegistry. canTransform accepts a class only for three
 * jar origins, and only if the class is present and either ignored or has a registry. transform
 * empties ignored classes. For other classes it applies patches in order: class-level patches
 * once, then for each method the patches for every method, those under its method key, and those
 * under that key plus its descriptor key. After patching, every registry patch is checked for
 * success and reset. The constructor does all AsmUtil registration and must have run before these
 * lookups can match anything.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;
import miteren.launch.Launcher;
import miteren.launch.JarOrigin;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

public class ModuleHook implements TreeTransformer
{
	/**
	 * Both this method and transform turn the binary name into the same mapped internal form, so
	 * the checks here match the branches transform takes.
	 */
	@Override
	public final boolean canTransform(final String name, final JarOrigin phase, final boolean present)
	{
		// Only the EARLY, LATE and NORMAL phases are handled; any other phase is refused before
		// the name is looked at.
		// (EARLY, LATE and NORMAL are the game, mods and the mod loader: see
		// ClassTransformerRegistry.shouldTransform for the phases)
		if((phase != JarOrigin.MINECRAFT) &&
		   (phase != JarOrigin.MISC) &&
		   (phase != JarOrigin.FORGE))
		{
			return false;
		}

		// A class reported as absent is refused before any name mapping or registry lookup.
		if(!present) return false;

		// Dots become slashes before mapping, so a name such as a.b.C is looked up as mapped
		// a/b/C, the same form stored in ignoredClasses.
		final String internalName = AsmUtil.mapName(name.replace('.', '/'));

		// Ignored classes are accepted even with no registry, because transform handles them by
		// stripping rather than patching.
		if(ModuleHook.ignoredClasses.contains(internalName))
		{
			return true;
		}

		if(AsmUtil.findRegistry(internalName) == null)
		{
			return false;
		}

		return true;
	}

	/**
	 * Returns false only for a class that is neither ignored nor registered; a patch failure
	 * throws instead of returning false.
	 */
	@Override
	public final boolean transform(final String name, final ClassNode classNode)
	{
		final String internalName = AsmUtil.mapName(name.replace('.', '/'));
		if(ModuleHook.ignoredClasses.contains(internalName))
		{
			// Only the class shell is left. The method returns before any patch, success check or
			// loadedClasses update, so none of these happen for an ignored class.
			classNode.methods.clear();
			classNode.fields.clear();
			return true;
		}

		final ObjectRegistry reg = AsmUtil.findRegistry(internalName);
		if(reg == null)
		{
			return false;
		}

		try
		{
			List<Patch> patches;
			// Class-level patches use a fixed key and get a null method, so each runs once per
			// class rather than once per method.
			if((patches=AsmUtil.getPatches(reg, "Ko(/!aVjRcW8]H5jenK9hk9Ns6G3c';1mU8!1ER1", false)) != null)
			{
				for(final Patch patch : patches)
				{
					patch.apply(classNode, null);
				}
			}

			// Fetched once, outside the loop, then applied to each method ahead of that method's
			// own patches; a null result just skips this step.
			final List<Patch> allMethodPatches = AsmUtil.getPatches(reg, "ec]$8YB/Cw?l;_$e>,.Q9L;o'Z7ZBP=(qtkAmm_7", false);
			for(final MethodNode mn : classNode.methods)
			{
				if(allMethodPatches != null)
				{
					for(final Patch patch : allMethodPatches)
					{
						patch.apply(classNode, mn);
					}
				}

				// Two lookups follow, each on a mapped key. The first uses the method key alone,
				// the second appends descriptorKey(mn.desc). When both are present, both sets run
				// in that order.
				final String methodKey = AsmUtil.methodKey(classNode.name, mn.name, mn.desc);

				if((patches=AsmUtil.getPatches(reg, AsmUtil.mapName(methodKey), false)) != null)
				{
					for(final Patch patch : patches)
					{
						patch.apply(classNode, mn);
					}
				}

				if((patches=AsmUtil.getPatches(reg, AsmUtil.mapName(methodKey + AsmUtil.descriptorKey(mn.desc)), false)) != null)
				{
					for(final Patch patch : patches)
					{
						patch.apply(classNode, mn);
					}
				}
			}
		}
		catch(final Throwable t)
		{
			// Any Throwable, including errors raised by a patch, is logged and rethrown wrapped,
			// so a half-patched class is never returned normally.
			final String msg = String.format("error while transforming %s", name);
			AsmUtil.logError(FcBootstrap.core, msg, t);
			throw new RuntimeException(msg, t);
		}

		// The check runs after all patches are applied, over every patch in the registry, so one
		// that was never applied is also checked. Each entry maps a string key to its Patch, and
		// the key is shown through displayName.
		final Iterator iterator = new ValueSet(reg).iterator();
		while(iterator.hasNext())
		{
			final Map.Entry entry = (Map.Entry) iterator.next();
			final Patch patch = (Patch) entry.getValue();
			if(!patch.succeeded())
			{
				final String msg = String.format("asm error %s %s %s", name, AsmUtil.displayName((String) entry.getKey()), patch);
				AsmUtil.logWarning(FcBootstrap.core, msg);

				// Without the permissive property, the first failed patch throws here. That skips
				// reset for it and for every later patch in this pass.
				if(!ModuleHook.permissive)
				{
					throw new RuntimeException(msg);
				}
			}
			// Reset runs after each check so that per-pass state does not carry into the next
			// class that uses the same registry.
			patch.reset();
		}

		// remove returns true only while the name is still in the set, so the hook fires once per
		// listed class unless the name is added again.
		if(ModuleHook.loadedClasses.remove(internalName))
		{
			AsmUtil.onHookedClassLoaded();
		}
		return true;
	}

	public static final Map entryCache = new HashMap<>();
	/**
	 * Holds mapped internal names. transform removes each one as its class is patched, so the set
	 * shrinks while loadedClassCount does not.
	 */
	public static final Set<String> loadedClasses = new HashSet<String>();
	/**
	 * Names must be in the mapped slash form that canTransform and transform compute, or they
	 * never match.
	 */
	public static final Set<String> ignoredClasses = new HashSet<String>();
	/**
	 * The property is read once, when the class is initialised. Any value, even an empty one,
	 * turns on permissive mode.
	 */
	private static boolean permissive = System.getProperty("miteren.asm.permissive") != null;

	/**
	 * A snapshot taken at the end of the constructor; later removals from loadedClasses leave it
	 * unchanged.
	 */
	public static int loadedClassCount;

	/**
	 * Passed to setAccess in the constructor to make the named members public.
	 */
	public static final AccessFlag[] publicFlags = new AccessFlag[] { AccessFlag.Public };
	public static final AccessFlag[] publicUnfinalFlags = new AccessFlag[] { AccessFlag.Public, AccessFlag.UnFinal };

	public ModuleHook()
	{
		// registers the class transformation hooks
		AsmUtil.registerMember("mDski%q>pXmL3;'i68(`1W:<B/(aPkb/[uujL8c0", "KI0LX`f5(VjlMhN[lr#Ag;S*=c+guP<hBYcG^YcU", "Hr8sAA)Bw@SsjBdi8l.:skQ([gG!Joki`A,8A8KJ", NameTable.accessorName, 1);

		// This uses the same third key and name-table entry as the call above, registered on a
		// second owner.
		AsmUtil.registerMember("B^=qqT4C2kY_3(lR:vq>?9)J:HK9.-6,64dH=p.#", "69X]ipp1F_=;UnM%&hP9/CT]Gsb=*(d*1DVV@$Xb", "Hr8sAA)Bw@SsjBdi8l.:skQ([gG!Joki`A,8A8KJ", NameTable.accessorName, 1);

		// Everything in this block is registered only when Config.assertionsDisabled is true.
		if(Config.assertionsDisabled)
		{
			AsmUtil.registerName("&.2dFUnshMZ%VT,0'sc^:B)Ia'$YX_cEL#!,3@S+", "/(P&;67vCRg8@+_o#7O@SIN3Jl5kpCs=*b[Rn;@<", NameTable.assertStatusName, true);
			AsmUtil.registerName("&.2dFUnshMZ%VT,0'sc^:B)Ia'$YX_cEL#!,3@S+", "LRailFZH_7VT7V$r!pqJ7&2f<h(B^e_ch-rBUX]X", NameTable.assertCheckName, true);
			AsmUtil.registerName("&.2dFUnshMZ%VT,0'sc^:B)Ia'$YX_cEL#!,3@S+", "t28^'`BV>S;<p/MNSqIr'JZOc0Fn_Uqt'e<c)UeW", NameTable.assertFieldName, true);
			AsmUtil.registerMember("&.2dFUnshMZ%VT,0'sc^:B)Ia'$YX_cEL#!,3@S+", "ec]$8YB/Cw?l;_$e>,.Q9L;o'Z7ZBP=(qtkAmm_7", "ST]'lB%TCcJ`!gYEfl_b7@3X_3C:hpqsCkC4'T>o", NameTable.assertMethodName, 1);
			AsmUtil.registerMember("&.2dFUnshMZ%VT,0'sc^:B)Ia'$YX_cEL#!,3@S+", ".7m6b.7=J=3,gHfAHhU@s?r^u&_@k'j;w$!m)suT", "t28^'`BV>S;<p/MNSqIr'JZOc0Fn_Uqt'e<c)UeW", NameTable.assertOwnerName, 1);
			AsmUtil.registerName("tbj-5^bT0><-G<+E+R3X?^?*YcGGc'>OM$RmF%B:", "en6'DsYN1Gg_O]YWY1f'?_'h>O6>M$WD--_nNF*A", NameTable.assertInitName, true);
			AsmUtil.registerName("tbj-5^bT0><-G<+E+R3X?^?*YcGGc'>OM$RmF%B:", "'<mC_*WMbM?YW^%'mMqqUb:AeVY?N3KemO>1SpIG", NameTable.assertResetName, true);
			AsmUtil.registerTargeted("&.2dFUnshMZ%VT,0'sc^:B)Ia'$YX_cEL#!,3@S+", "Sn-U<K#Sb4=Lu`RIb[En]la,CTGhDw/geLG?IaIC", ClassTargets.defaultTarget, NameTable.assertTargetName, TargetModes.extended);
			AsmUtil.registerName("&.2dFUnshMZ%VT,0'sc^:B)Ia'$YX_cEL#!,3@S+", "FZEVm/ec]`*Vr3^rmo*HP@HI@BM/O'j_6D3u+);D", NameTable.assertFlagName, true);

			AsmUtil.registerPatch("&.2dFUnshMZ%VT,0'sc^:B)Ia'$YX_cEL#!,3@S+", "tAdmwhg(^J@>f'3?RXfU3=]8kcHI9U(#f5^QrD%J", new IntConstantWidener());

			AsmUtil.registerPatch("&.2dFUnshMZ%VT,0'sc^:B)Ia'$YX_cEL#!,3@S+", "omp,h#97qsfgt(=XtG@gmtpk`Os;;GGQ5Vn`)NMZ", new TrimInstructions());

			AsmUtil.markMember("&.2dFUnshMZ%VT,0'sc^:B)Ia'$YX_cEL#!,3@S+", "ST]'lB%TCcJ`!gYEfl_b7@3X_3C:hpqsCkC4'T>o");
			AsmUtil.markMember("&.2dFUnshMZ%VT,0'sc^:B)Ia'$YX_cEL#!,3@S+", "Yo0BcERp?8JG%w]G4`IQE);tbqe6kTk=.fDK/*f'");

			AsmUtil.registerPatch("&.2dFUnshMZ%VT,0'sc^:B)Ia'$YX_cEL#!,3@S+", "U+k[0]_:hW,>f>VVb:9^%_4P:(QDOwMnYs$GCB')", new FlagResetStep());
			AsmUtil.registerPatch(":r-`_[*jlgY&^C^.'v>,MwoCv6K_DQc:=F3kOCT$", "D4(VL0'0H$L&7t0S9/p^0GPGc9n+SpqfNO?dH*[C", new FloatInstructionRewriter());
		}

		AsmUtil.registerMember("F@V).>FLS/ET2rW&1uh-HuqcKc*,GncU_>+0&U==", "ec]$8YB/Cw?l;_$e>,.Q9L;o'Z7ZBP=(qtkAmm_7", "t23Cb^t%sdP*`SfrZ1F<1eY0tWA`+PGl$DdG1+]e", null, 0);

		AsmUtil.registerMember("F@V).>FLS/ET2rW&1uh-HuqcKc*,GncU_>+0&U==", "ec]$8YB/Cw?l;_$e>,.Q9L;o'Z7ZBP=(qtkAmm_7", "aqSs$I*kI+F-v]1n(]Tb]<@FU)kfF/O*dhJ.%k]I", null, 0);

		// Both calls give an explicit descriptor for a no-argument method that returns
		// java.util.Map, registered on two different owners under one name-table entry.
		AsmUtil.registerMemberWithDesc("dBtq''[[N99`W'wAjd[c0L&I[)Ej>_a8,&3$O!NB", ">!(*>he1JsD,:/FMpg.(2Tbt,k3oht]]I]0%mR=$", "9p/bKu2'U-<L#T!_2CB3UTBn?qi36%ZpL0EAJLsZ", NameTable.mapGetterName, "()Ljava/util/Map;", 5);

		AsmUtil.registerMemberWithDesc("i]Rm+!0uZ6FW<VU?#&S%cXC8R4+$LcfO0O1HAY>]", ">!(*>he1JsD,:/FMpg.(2Tbt,k3oht]]I]0%mR=$", "9p/bKu2'U-<L#T!_2CB3UTBn?qi36%ZpL0EAJLsZ", NameTable.mapGetterName, "()Ljava/util/Map;", 1);

		// Opcode 181 is the JVM PUTFIELD instruction, so the FieldRef describes a store into a
		// field whose declared type is java.util.List.
		AsmUtil.registerPatch("tbj-5^bT0><-G<+E+R3X?^?*YcGGc'>OM$RmF%B:", ">!(*>he1JsD,:/FMpg.(2Tbt,k3oht]]I]0%mR=$", new FieldRef(NameTable.listFieldName, new FieldInstruction(181, "tbj-5^bT0><-G<+E+R3X?^?*YcGGc'>OM$RmF%B:", "<rT9P]Wu[!*1W#S2<dfP!v[/Al?KRd^=vb-df+?!", null), "Ljava/util/List;"));
		AsmUtil.registerAlias("tbj-5^bT0><-G<+E+R3X?^?*YcGGc'>OM$RmF%B:", "<3!&pNo9X!=^[ps*)s5c7&DT00Pm3u9O'_gXm&'d", NameTable.registryName);
		AsmUtil.registerAlias("tbj-5^bT0><-G<+E+R3X?^?*YcGGc'>OM$RmF%B:", "[*^W9tIJjd?%?hV2(IZB`q!%.VPI'&?i-m/.+_hN", NameTable.registryAliasName);

		AsmUtil.setAccess("tbj-5^bT0><-G<+E+R3X?^?*YcGGc'>OM$RmF%B:", "$EsQ-g2I$m>tE><<<rqVli`B(c3&o2;5'rD=s%Xi", ModuleHook.publicFlags);
		AsmUtil.setAccess("tbj-5^bT0><-G<+E+R3X?^?*YcGGc'>OM$RmF%B:", "2*I:uZ^d6lRYj:r8ap+Y'/`0&Ds&`US[F<@tSviN", ModuleHook.publicFlags);


		// These use the same second key that transform looks up for class-level patches, so each
		// DeferredTask runs once per class. Each maps one miteren name to a concrete class name,
		// and the two calls mirror each other.
		AsmUtil.registerPatch("4S+/A]rX0W^Ga>k4#YqR)P*?H)SV2^Z:GS^)2d8r", "Ko(/!aVjRcW8]H5jenK9hk9Ns6G3c';1mU8!1ER1", new DeferredTask("miteren/BlockStateContainer", Collections.singletonMap("miteren/BlockState", "net/minecraft/block/state/BlockStateContainer$StateImplementation")));

		AsmUtil.registerPatch("L+8.AH58u!g+BrB-^EhY!oZf)qgNtdQU]bM72W31", "Ko(/!aVjRcW8]H5jenK9hk9Ns6G3c';1mU8!1ER1", new DeferredTask("miteren/BlockState", Collections.singletonMap("miteren/BlockStateContainer", "net/minecraft/block/state/BlockStateContainer")));

		// A global patch is not tied to one owner key, unlike every registerPatch call here.
		AsmUtil.addGlobalPatch(new MarkerPatch());

		AsmUtil.registerMember("$#TB7iTXp<$&>nK'N,%nsCMMC_kWsK7_=_8sYs@#", "m9lUYfl8$<'AV&w:HB=K(hU.#mc7hJu!V%V;.`T<", "f93ooKp6S`ia<PUli`Kk:;(_4[?@=,o__g3SP2fu", NameTable.stateAccessorName, 1);

		AsmUtil.registerTargeted("KmJ*Kp%R5Tl]L)GRVH'6MEU3!5GK#A)r$3&WO^v]", "c6,8YCiOt9d@Dl!(t<<_4GNv'3NbUv:0XCEu5gbQ", ClassTargets.defaultTarget, NameTable.callbackName, TargetModes.basic);

		AsmUtil.registerMember("tC'-Il5$wi<Oi,caIs<6cVRTlc%A1C0mKbcoe47#", "/,[(H<Z&=NPu@M(*VM+Ukji?HYXe;wEp<[14OD0P", "SNVr>dr#Y;.s3S8*)F0LUV<il7pYM6+G1lU/bba7", NameTable.sourceMemberName, 1);
		AsmUtil.registerMember("0NEP3lOZV;fR);Qb@7YT^sDPgt[Mw2;0uGqI45@t", "$ijKLdfseB3I#udS,Eqt/h^u,I@8E+^qLJLL+/$v", "DQ$X.o_Ba*@Qvm5ncJ[vTAVd:!d->iIUFAao[1DZ", NameTable.updateMemberName, 1);

		AsmUtil.registerPatch("HF5(=;p4Dv/=C!gU.FtB9+6h=!(*Q_;8n+K7=bO1", "Ko(/!aVjRcW8]H5jenK9hk9Ns6G3c';1mU8!1ER1", new ResourceLoadTask("miteren/hN"));
		// The redirect's target uses the same owner key as the BodyStripper registered on the next
		// line.
		AsmUtil.registerPatch("YsCFGHB:L0j4[$b*pEur,V#VeqJgvQ@OpH3FIPsK", ">!(*>he1JsD,:/FMpg.(2Tbt,k3oht]]I]0%mR=$", new VirtualCallRedirect("%:gE08m:7b4P]t<nv'e2*D/24Pf^q@krFd4B#3kq", NameTable.redirectName));
		AsmUtil.registerPatch("%:gE08m:7b4P]t<nv'e2*D/24Pf^q@krFd4B#3kq", "Ko(/!aVjRcW8]H5jenK9hk9Ns6G3c';1mU8!1ER1", new BodyStripper(false));
		AsmUtil.registerName("tbj-5^bT0><-G<+E+R3X?^?*YcGGc'>OM$RmF%B:", "#a_]5!k6eFsO^Bi#gpX*YHhQ't/almHEUa/Xm:q.", NameTable.hookFieldName, true);
		AsmUtil.registerMember(":r-`_[*jlgY&^C^.'v>,MwoCv6K_DQc:=F3kOCT$", "R*#d^VskB$L:,Yba]Ih3`>Vi)_FP;Y27J&cct)m#", "V1_qHD9>*T/VtXgu(r61>eOv)kM`G8k_6WP&NAU)", NameTable.sharedFieldName, 1);
		AsmUtil.registerName(":r-`_[*jlgY&^C^.'v>,MwoCv6K_DQc:=F3kOCT$", "V1_qHD9>*T/VtXgu(r61>eOv)kM`G8k_6WP&NAU)", NameTable.sharedFieldName, true);
		AsmUtil.registerPatch("lLb.n[<Y[YDOw]-jBjl8&4h:EpEbwt)T&XR=f>qk", "Zt.0v9.R/;avahr>SkXa`Rw7CL?Dwl-Saj=$[Dw9", new InstructionTransform());
		// The first two links chain together: the last key of the first call is the member key of
		// the second. All four share the same third key.
		AsmUtil.linkMembers(":r-`_[*jlgY&^C^.'v>,MwoCv6K_DQc:=F3kOCT$", "R*#d^VskB$L:,Yba]Ih3`>Vi)_FP;Y27J&cct)m#", "H8&OF9@*?.a#]G?*V8,R!<m_X_0MY5cgV^(^q/bD", "BADnqf/WWsla;Enj*Z_4Fm%nQ2.7EJ-Hv]c^N8$C");
		AsmUtil.linkMembers(":r-`_[*jlgY&^C^.'v>,MwoCv6K_DQc:=F3kOCT$", "BADnqf/WWsla;Enj*Z_4Fm%nQ2.7EJ-Hv]c^N8$C", "H8&OF9@*?.a#]G?*V8,R!<m_X_0MY5cgV^(^q/bD", "%?*Xk2;D6*hlM;H_tn[NVNHE26p?4^hM79QD=)!l");
		AsmUtil.linkMembers(":r-`_[*jlgY&^C^.'v>,MwoCv6K_DQc:=F3kOCT$", "!t?:+l*cK.=v!1T(sV;uiCs+<;SOlgQCk^TsZmG;", "H8&OF9@*?.a#]G?*V8,R!<m_X_0MY5cgV^(^q/bD", "YcT8@Mka_b5knX#s&Fo1AULg/>Cr%IWBR8?q#RE+");
		AsmUtil.linkMembers(":r-`_[*jlgY&^C^.'v>,MwoCv6K_DQc:=F3kOCT$", "biB;ZOi?;wfl_d2dVgY(THI/U+%(A_qf'gSMWCNH", "H8&OF9@*?.a#]G?*V8,R!<m_X_0MY5cgV^(^q/bD", "@!fn_q`WvaES!.UIN1E%`0tTC+$rTubC#i()8fq`");

		AsmUtil.registerPatch("+*n7CU6T#7Ub[Tou3O&s_8-d`t1;;lrcis.kS^+U", "Ko(/!aVjRcW8]H5jenK9hk9Ns6G3c';1mU8!1ER1", new DeferredTask("miteren/fp"));

		// Three stubs are registered on one owner, followed by three int fields, each with
		// descriptor I.
		AsmUtil.registerStub("l-#!Y_OR+>e_>$%Zvh?>1cVf.oTs2,p9@qR0$A9X", "5Zln;]#QU`A-'G>M*8rQA%OS7hXhMc,?`#dK?l4]", null);
		AsmUtil.registerStub("l-#!Y_OR+>e_>$%Zvh?>1cVf.oTs2,p9@qR0$A9X", "mLA2wAMVK^O8^eb:$E.e&P+6TG1C,'=fpvt'.qH:", null);
		AsmUtil.registerStub("l-#!Y_OR+>e_>$%Zvh?>1cVf.oTs2,p9@qR0$A9X", "m?VAV%)-o9q,+q7iHR`98Ceg$@NCX[EZV+u(9711", null);
		AsmUtil.markField("l-#!Y_OR+>e_>$%Zvh?>1cVf.oTs2,p9@qR0$A9X", "field_177997_b", "I");
		AsmUtil.markField("l-#!Y_OR+>e_>$%Zvh?>1cVf.oTs2,p9@qR0$A9X", "field_177998_c", "I");
		AsmUtil.markField("l-#!Y_OR+>e_>$%Zvh?>1cVf.oTs2,p9@qR0$A9X", "field_177996_d", "I");

		AsmUtil.registerStub("8WN;9C(!I$YV-Q^km`u-%tO20%!RBYo,cNQ^r(-&", ":Kn,).6$=qIr)p.$l5hGTM@8/=M)kHb=llte;cpW", null);
		AsmUtil.registerStub("8WN;9C(!I$YV-Q^km`u-%tO20%!RBYo,cNQ^r(-&", ",*9eG2uVW7-Y%[UJd$*X2910VH&CK1:.?%<O8V?a", null);
		AsmUtil.registerStub("8WN;9C(!I$YV-Q^km`u-%tO20%!RBYo,cNQ^r(-&", "C?KP<dSfja-1t2FE1VfBN_&&cNwvH?/Y!1ZWB#W?", null);
		AsmUtil.markMember("8WN;9C(!I$YV-Q^km`u-%tO20%!RBYo,cNQ^r(-&", "DgZqOFoI!J/7^#pNB.fZ@LiHfaQnJwHbWg6hql(7");
		AsmUtil.markMember("8WN;9C(!I$YV-Q^km`u-%tO20%!RBYo,cNQ^r(-&", "VAD[2''$&-@&&kfZgkS'qMcCG?RB[Vtv<(I?o3hf");
		AsmUtil.markMember("8WN;9C(!I$YV-Q^km`u-%tO20%!RBYo,cNQ^r(-&", "Y58.XDGik;96P>gE4ugRQT/Q6<Rq1ag*HN85Gn5*");

		// This uses the key transform applies to every method, so the patch runs on each method of
		// that owner's class.
		AsmUtil.registerPatch("l-#!Y_OR+>e_>$%Zvh?>1cVf.oTs2,p9@qR0$A9X", "ec]$8YB/Cw?l;_$e>,.Q9L;o'Z7ZBP=(qtkAmm_7", new LeakCheckPatch());

		AsmUtil.registerName("tbj-5^bT0><-G<+E+R3X?^?*YcGGc'>OM$RmF%B:", "/>1ssR79][8it`W>SA_)P%LTt9)_m*&wP#[T1;?H", NameTable.eventFieldName, true);

		AsmUtil.registerPatch("F@V).>FLS/ET2rW&1uh-HuqcKc*,GncU_>+0&U==", "B1-ZY2p9Se^ppugH3=wK7=Rq1QjB<8hhd/TX^O'@", new StaticCallRewriter());

		// These two registrations pass a null name-table entry. The four after them pass false as
		// the final flag, unlike every other registerName call here.
		AsmUtil.registerName("dCsd;lZX!1:QB#_1C<r21.'tPp$W<LFo_j3np0X0", ">!(*>he1JsD,:/FMpg.(2Tbt,k3oht]]I]0%mR=$", null, true);
		AsmUtil.registerName("V`QFU),`ZlLf`SI%ii-vfQ0FIFMSmOa:8.i81h?r", "1E#iEpE+Pl@dr&U%K5ElpEj;C</fflU_[<fb8>QA", null, true);
		AsmUtil.registerName("V`QFU),`ZlLf`SI%ii-vfQ0FIFMSmOa:8.i81h?r", "79Z(,TKfber01QD%f:o=<>`ekojeNqQ>3^#+t-P6", NameTable.remapOwnerName, false);
		AsmUtil.registerName("V`QFU),`ZlLf`SI%ii-vfQ0FIFMSmOa:8.i81h?r", "bL(/dPp#5V2@/5Ds(VBSsKvD$>:Ic12h(dcR&0+b", NameTable.remapMethodName, false);
		AsmUtil.registerName("V`QFU),`ZlLf`SI%ii-vfQ0FIFMSmOa:8.i81h?r", "F+uR+DnQsF[[=QB=;5[.@B,,:Cj+LXKuU,Y*O2U^", NameTable.remapFieldName, false);
		AsmUtil.registerName("V`QFU),`ZlLf`SI%ii-vfQ0FIFMSmOa:8.i81h?r", "^,.S`tn[00sGqiOBYpqZ[E?3g5Fw$/Q?]H3^u)+&", NameTable.remapDescName, false);

		AsmUtil.registerName(":r-`_[*jlgY&^C^.'v>,MwoCv6K_DQc:=F3kOCT$", "4/O4i6FKwC&a<,jABXH!6*6XQM&U7tC#s3vRJef>", NameTable.compareName, true);

		// The class and method names go through mapName, and the descriptor is derived from
		// NameTable.commonSuperName rather than written out.
		AsmUtil.registerExternal("randomthings:cwCommonSuper", AsmUtil.mapName("lumien/randomthings/asm/CustomClassWriter"), AsmUtil.mapName("getCommonSuperClass"), AsmUtil.descriptorOf(NameTable.commonSuperName));

		// Debug setup comes after every registration above.
		if(Launcher.isDebugMode()) AsmUtil.debugSetup();

		// Taken last: if three names are in loadedClasses now, the count stays 3 even after
		// transform has removed all of them.
		ModuleHook.loadedClassCount = ModuleHook.loadedClasses.size();
	}
}
