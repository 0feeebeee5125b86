/* Stand-in for the Rajawali 3D engine's simple material: it draws nothing. */
package rajawali.materials;

public class SimpleMaterial extends AMaterial {
}
