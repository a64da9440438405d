package miteren;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.DefaultStateMapper;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.client.renderer.block.statemap.StateMapperBase;
import net.minecraftforge.client.model.ModelLoaderRegistry;

/**
 * Shared tables and reflected handles for model baking; every static below is set once when the
 * class loads.
 */
public class ModelBakeryHooks {
    public static boolean enabled;
    public static final ModelResourceLocation modelLocation;
    public static final Map modelParts = new SimpleHashMap();
    public static final Resolver fallbackResolver = new FallbackResolver();
    public static final Map bakedModels = new SimpleHashMap();
    public static final Set modelSet = new ObjectHashSet();
    public static final ResourcePath generatedModel;
    public static final ResourcePath missingModel;
    public static final ResourcePath entityModel;
    public static final Set loaderSet;
    public static final ModelCache modelCache = new ModelCache();
    public static final Map rawMap = new ObjectHashMap();
    public static final Map stateMappers = new SimpleHashMap();
    public static final IStateMapper defaultStateMapper = new DefaultStateMapper();
    public static final Map localMap = new ObjectHashMap();
    public static final Map bakedMap = new ObjectHashMap();
    public static final AtomicReference lastVersion;
    public static final Map stateCache = new ObjectHashMap();
    public static final ThreadLocal threadBuffer = new BufferLocal();
    public static final Method stateGetter;
    public static final String stateMethodName;
    static final boolean assertionsOff;
    public static IBakedModel bakedModel;

    static {
        assertionsOff = !ModelBakeryHooks.class.desiredAssertionStatus();
        stateMethodName = "func_178132_a";
        stateGetter = AsmUtil.findMethod(StateMapperBase.class, stateMethodName, new Class[]{IBlockState.class});
        lastVersion = new AtomicReference(ResourceParser.empty());
        // Reads the static ModelBakery field whose type is ModelResourceLocation, so no field name
        // is needed.
        modelLocation = (ModelResourceLocation)AsmUtil.readFieldByType(ModelBakery.class, ModelResourceLocation.class, null);
        loaderSet = (Set)AsmUtil.readStaticField(ModelLoaderRegistry.class, "loaders");
        // A parse failure is rethrown unchecked, so class loading fails instead of leaving the
        // final fields unset.
        try {
            missingModel = ResourceParser.parse((String)AsmUtil.readStaticField(ModelBakery.class, "field_188641_d"));
            generatedModel = ResourceParser.parse((String)AsmUtil.readStaticField(ModelBakery.class, "field_188643_q"));
            // Reads the same field as generatedModel, so both hold paths parsed from one string.
            entityModel = ResourceParser.parse((String)AsmUtil.readStaticField(ModelBakery.class, "field_188643_q"));
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
