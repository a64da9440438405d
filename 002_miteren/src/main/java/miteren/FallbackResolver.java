package miteren;

import com.google.common.io.ByteStreams;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

/**
 * Reads a model from the game's resources (models/[path].json). The built-in models are ModelBakery's own JSON; a
 * model that can't be read or parsed is the missing model, with a warning.
 */
final class FallbackResolver implements Resolver {
	@Override
	public ResourcePath resolve(String name) {
		ResourceLocation location = new ResourceLocation(name);
		String path = location.func_110623_a();
		if (path.startsWith("builtin/")) {
			return path.equals("builtin/generated") ? ModelBakeryHooks.generatedModel
					: path.equals("builtin/entity") ? ModelBakeryHooks.entityModel : ModelBakeryHooks.missingModel;
		}
		ResourceLocation file = new ResourceLocation(location.func_110624_b(), "models/" + path + ".json");
		try (InputStream in = Minecraft.func_71410_x().func_110442_L().func_110536_a(file).func_110527_b()) {
			return ResourceParser.parse(((ParseBuffer) ModelBakeryHooks.threadBuffer.get()).decode(ByteBuffer.wrap(ByteStreams.toByteArray(in))));
		} catch (IOException e) {
			AsmUtil.logWarning(ResourceKind.MODEL, "Can't read model %s, using the missing model: %s", name, e);
			return ModelBakeryHooks.missingModel;
		}
	}
}
