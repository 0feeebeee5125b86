/* Stand-in for the Rajawali 3D engine's diffuse material: it draws nothing. */
package rajawali.materials;

public class DiffuseMaterial extends AMaterial {
}
