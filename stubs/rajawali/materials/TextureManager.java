/*
 * Stand-in for the Rajawali 3D engine's texture manager. It uploads nothing: it keeps the textures
 * that are added until they are removed, so that how many it holds can be read back.
 */
package rajawali.materials;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class TextureManager {
	public enum TextureType {
		DIFFUSE, SPHERE_MAP
	}

	private final List<TextureInfo> textures = new ArrayList<>();

	public TextureInfo addTexture(Bitmap texture) {
		return addTexture(texture, TextureType.DIFFUSE);
	}

	public TextureInfo addTexture(Bitmap texture, TextureType textureType) {
		TextureInfo info = new TextureInfo(texture, textureType);
		textures.add(info);
		return info;
	}

	public void removeTexture(TextureInfo texture) {
		textures.remove(texture);
	}

	public int getNumTextures() {
		return textures.size();
	}

	public void reset() {
		textures.clear();
	}
}
