package dormerix.achievement;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The scene objects of a level: their types and eight layers.
 */
public final class WorldRenderer {

	/**
	 * Index 0 is never filled, so layer numbers 1 to 8 index the array directly.
	 */
	private SceneObjectList[] layers = new SceneObjectList[9];

	public void load(DataInputStream in) throws IOException {
		// The stream is read in order, first the object types and then the eight layers.
		ObjectTypeTable.clear();
		ObjectTypeTable.load(in);
		for (int i = 1; i <= 8; i++) {
			layers[i] = new SceneObjectList();
			layers[i].loadObjects(in);
		}
	}

	/** Animates and draws the layers from first to last. */
	public void drawLayers(int first, int last) {
		// first and last must lie within 0 to 8; layers that were never loaded are skipped.
		for (int i = first; i <= last; i++) {
			if (layers[i] != null) {
				layers[i].updateAll();
			}
		}
	}
}
