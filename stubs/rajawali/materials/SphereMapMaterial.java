/* Stand-in for the Rajawali 3D engine's sphere-map material: it draws nothing. */
package rajawali.materials;

public class SphereMapMaterial extends AMaterial {
	private float sphereMapStrength;

	public void setSphereMapStrength(float sphereMapStrength) {
		this.sphereMapStrength = sphereMapStrength;
	}
}
