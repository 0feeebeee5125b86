/* Stand-in for the Rajawali 3D engine's texture record: the bitmap and its type, never uploaded. */
package rajawali.materials;

import android.graphics.Bitmap;

public class TextureInfo {
	private final Bitmap texture;
	private final TextureManager.TextureType textureType;

	TextureInfo(Bitmap texture, TextureManager.TextureType textureType) {
		this.texture = texture;
		this.textureType = textureType;
	}

	public Bitmap getTexture() {
		return texture;
	}
}
