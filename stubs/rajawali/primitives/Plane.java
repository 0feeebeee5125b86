/*
 * Stand-in for the Rajawali 3D engine's plane. It draws nothing: it builds the plane's grid of
 * vertices and triangles, centred on the origin in the x-y plane.
 */
package rajawali.primitives;

import rajawali.BaseObject3D;

public class Plane extends BaseObject3D {
	public Plane(float width, float height, int segmentsW, int segmentsH, int numTextureTiles) {
		float[] vertices = new float[(segmentsW + 1) * (segmentsH + 1) * 3];
		int[] indices = new int[segmentsW * segmentsH * 6];
		int v = 0;
		int f = 0;
		for (int j = 0; j <= segmentsH; j++) {
			for (int i = 0; i <= segmentsW; i++) {
				vertices[v++] = (i / (float) segmentsW - 0.5f) * width;
				vertices[v++] = (j / (float) segmentsH - 0.5f) * height;
				vertices[v++] = 0;
				if (i < segmentsW && j < segmentsH) {
					int corner = j * (segmentsW + 1) + i;
					int above = corner + segmentsW + 1;
					int[] quad = {corner, corner + 1, above, corner + 1, above + 1, above};
					System.arraycopy(quad, 0, indices, f, 6);
					f += 6;
				}
			}
		}
		setData(vertices, indices);
	}
}
