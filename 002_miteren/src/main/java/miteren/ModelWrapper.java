/*
 * Presents a model from a ModelSource to Forge's model loader as an IModel. Textures and
 * dependencies are gathered by ModelStore into a set of strings and turned into resource
 * locations, and baking is handed to ModelStore.bakeModel with this model's location. The default
 * state is the unrotated ModelRotation.X0_Y0.
 */
package miteren;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.model.ModelRotation;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.model.IModelState;

final class ModelWrapper implements IModel
{
    private ModelSource source;
    private ModelResourceLocation modelLocation;
    private boolean bakeable;
    
    public ModelWrapper( ModelSource source , ModelResourceLocation modelLocation )
    {
        this.source = source;
        this.modelLocation = modelLocation;
        bakeable = true;
    }

    @Override
    public final Collection getTextures()
    {
        Set set = new ObjectHashSet();
        
        try
        {
            // Texture names are collected as strings using the buffer from
            // ModelBakeryHooks.threadBuffer; an IOException is rethrown unchecked because
            // getTextures declares none.
            ModelStore.collectTextures(
                    this.source,
                    this.modelLocation,
                    (ParseBuffer)ModelBakeryHooks.threadBuffer.get(),
                    set
            );
        }
        catch ( IOException exception )
        {
            throw new RuntimeException( exception );
        }
		
		if (set.isEmpty())
		{
			return Collections.emptyList();
		}
		else
		{
			List list = new ArrayList<ResourceLocation>( set.size() );
			for (String s: (Set<String>)set)
			{
				list.add( new ResourceLocation(s) );
			}
			return list;
		}
	}

	@Override
	public final IModelState getDefaultState()
	{
		return ModelRotation.X0_Y0;
	}

	@Override
	public final Collection getDependencies()
	{
        Set set = new ObjectHashSet();
        
        try
        {
            ModelStore.collectDependencies(
                    this.source,
                    this.modelLocation.func_177518_c(),
                    set
            );
        }
        catch ( IOException exception )
        {
            throw new RuntimeException( exception );
		}
		
		// The model's own location is removed so it does not report itself as a dependency.
		set.remove( this.modelLocation.toString() );
		
		if (set.isEmpty())
		{
			return Collections.emptyList();
		}
		else
		{
			List list = new ArrayList<ResourceLocation>( set.size() );
			for (String s: (Set<String>)set)
			{
				// A string with a variant part, such as "mod:block#normal", becomes a
				// ModelResourceLocation, while "mod:block/stone" becomes a plain ResourceLocation.
				if (s.indexOf('#') == -1)
				{
					list.add( new ResourceLocation(s) );
				}
				else
				{
					list.add( new ModelResourceLocation(s) );
				}
			}
			return list;
		}
	}

	@Override
	public final IBakedModel bake( IModelState state , VertexFormat format , Function textureGetter )
	{
		// The loader's default texture getter counts as no getter, so only that getter or null
		// gets past the check below; state and format are not read.
		if ( textureGetter == ModelLoader.defaultTextureGetter() )
		{
			textureGetter = null;
		}
		
		if ( !bakeable || textureGetter != null )
		{
			throw new UnsupportedOperationException();
		}
		
		return ModelStore.bakeModel( this.modelLocation );
	}
}
