/*
 * Stand-in for the Rajawali 3D engine's OBJ parser. It reads the vertices ("v") and faces ("f",
 * split into triangles) of a raw resource into one object; other lines are passed over.
 */
package rajawali.parser;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import rajawali.BaseObject3D;
import rajawali.materials.TextureManager;

public class ObjParser {
	private final Resources resources;
	private final int resourceId;
	private final BaseObject3D parsedObject = new BaseObject3D();

	public ObjParser(Resources resources, TextureManager textureManager, int resourceId) {
		this.resources = resources;
		this.resourceId = resourceId;
	}

	/** Reads the model; throws Resources.NotFoundException when the resource is missing. */
	public void parse() {
		List<Float> vertices = new ArrayList<>();
		List<Integer> indices = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				resources.openRawResource(resourceId), StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null; ) {
				String[] parts = line.trim().split("\\s+");
				if (parts[0].equals("v")) {
					for (int i = 1; i <= 3; i++) vertices.add(Float.parseFloat(parts[i]));
				} else if (parts[0].equals("f")) {
					// "f a b c d" is a fan of triangles (a b c), (a c d); "a/t/n" keeps the vertex a.
					for (int i = 3; i < parts.length; i++) {
						indices.add(vertexIndex(parts[1]));
						indices.add(vertexIndex(parts[i - 1]));
						indices.add(vertexIndex(parts[i]));
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		float[] v = new float[vertices.size()];
		for (int i = 0; i < v.length; i++) v[i] = vertices.get(i);
		parsedObject.setData(v, indices.stream().mapToInt(Integer::intValue).toArray());
	}

	private static int vertexIndex(String corner) {
		return Integer.parseInt(corner.split("/")[0]) - 1;
	}

	public BaseObject3D getParsedObject() {
		return parsedObject;
	}
}
