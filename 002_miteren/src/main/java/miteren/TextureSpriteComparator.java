/*
 * Sorts TextureAtlasSprite objects. Both arguments are cast, so any other type throws
 * ClassCastException.
 */
package miteren;

import java.util.Comparator;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

// Orders sprites by their larger side, biggest first, then by icon name.
final class TextureSpriteComparator implements Comparator {
   public final int compare(Object first, Object second) {
      TextureAtlasSprite sprite = (TextureAtlasSprite)first;
      TextureAtlasSprite other = (TextureAtlasSprite)second;
      int sizeDiff;
      // The first sprite's size is subtracted from the second's, which puts larger sprites first.
      // Sizes 16 and 64 give 64 - 16 = 48, so the 16 sprite sorts after. Equal sizes compare names
      // in ascending order.
      return (sizeDiff = Math.max(other.func_94211_a(), other.func_94216_b()) - Math.max(sprite.func_94211_a(), sprite.func_94216_b())) != 0?sizeDiff:sprite.func_94215_i().compareTo(other.func_94215_i());
   }

   public TextureSpriteComparator() {
   }
}
