/* Stand-in for the Rajawali 3D engine's ambient light: it lights nothing. */
package rajawali.lights;

public class AmbientLight extends ALight {
}
