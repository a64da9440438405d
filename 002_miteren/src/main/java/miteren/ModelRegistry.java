/*
 * Registry whose get, put, containment and random lookups all go to the static ModelStore rather
 * than to a map of its own. The key set and the value collection are unmodifiable wrappers around
 * what ModelStore returns when the instance is created, so callers cannot change the store through
 * them.
 */
package miteren;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.util.registry.RegistrySimple;

final class ModelRegistry extends RegistrySimple<ModelResourceLocation,IBakedModel>
{
	public final Set<ModelResourceLocation> keys = Collections.unmodifiableSet( ModelStore.getModelKeys() );
	
	private Collection<IBakedModel> values = Collections.<IBakedModel>unmodifiableCollection(
			ModelStore.getModelValues()
	);
	
	public ModelRegistry()
	{
	}

	@Override
	public final IBakedModel func_82594_a( ModelResourceLocation key )
	{
		return ModelStore.getModel( key );
	}

	@Override
	public final void func_82595_a( ModelResourceLocation key , IBakedModel model )
	{
		ModelStore.putModel( key , model );
	}

	@Override
	public final Set<ModelResourceLocation> func_148742_b()
	{
		return keys;
	}

	@Override
	public final IBakedModel func_186801_a( Random random )
	{
		// The Random argument is not passed on; ModelStore makes the choice.
		return ModelStore.getRandomModel();
	}

	@Override
	public final boolean func_148741_d( ModelResourceLocation key )
	{
		return ModelStore.containsModel( this , key );
	}

	@Override
	public final Iterator<IBakedModel> iterator()
	{
		return this.values.iterator();
	}
}
