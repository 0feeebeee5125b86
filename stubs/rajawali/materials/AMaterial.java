/*
 * Stand-in for the Rajawali 3D engine's material base. It draws nothing: it holds the material's
 * textures and settings so that they can be read back.
 */
package rajawali.materials;

import java.util.ArrayList;
import java.util.List;

public abstract class AMaterial {
	private final List<TextureInfo> textures = new ArrayList<>();
	private boolean useColor;

	public void addTexture(TextureInfo texture) {
		textures.add(texture);
	}

	public void removeTexture(TextureInfo texture) {
		textures.remove(texture);
	}

	public List<TextureInfo> getTextureInfoList() {
		return textures;
	}

	public void setUseColor(boolean useColor) {
		this.useColor = useColor;
	}
}
