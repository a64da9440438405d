/*
 * Looks up a static set, a static map and a method on ModelBakery, plus a field on ModelManager,
 * through AsmUtil once when the class loads, and holds them as constants for other code.
 */
package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelManager;

public class BakeryReflection {

    public static final Set bakerySet;

    public static final Field bakedModelField;

    public static final Map customVariantNames;

    public static final Method initVariantNames;

    static {
        bakerySet = (Set) AsmUtil.getStaticFieldValue(ModelBakery.class, "field_177602_b");
        // Found by its declared type, IBakedModel, not by name.
        bakedModelField = AsmUtil.findFieldOfType(ModelManager.class, IBakedModel.class, true);
        // Matched on a single Map parameter.
        initVariantNames = AsmUtil.findMethod(ModelBakery.class, "initVariantNames", new Class[]{ Map.class });
        customVariantNames = (Map) AsmUtil.getStaticFieldValue(ModelBakery.class, "customVariantNames");
    }
}
