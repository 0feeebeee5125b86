/* Stand-in for the Rajawali 3D engine's Phong material: it draws nothing. */
package rajawali.materials;

public class PhongMaterial extends AMaterial {
	private float shininess;

	public void setShininess(float shininess) {
		this.shininess = shininess;
	}
}
