/*
 * Reads a level's placed scene objects and advances their animation. Each record is a one-byte
 * type id followed by two ints for position. loadObject copies the type's size and animation
 * settings into the object and loads its texture. Objects whose texture fails to load are dropped.
 * updateAll advances every kept object once per call.
 */
package dormerix.achievement;

import dormerix.core.Rng;
import dormerix.graphics.ImageLoader;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class SceneObjectList {
	private Vector objects = new Vector();

	public SceneObjectList() {

	}

	public final int loadObjects(DataInputStream iStream) throws IOException {
		int tmp = 0;
		int i = 0;
		objects.removeAllElements();
		tmp = iStream.readInt();
		for (i = 0; i < tmp; i++) {
			int id;

			// readByte is signed, so a stored byte above 127 arrives negative and the lookup below
			// returns null.
			id = iStream.readByte();

			ObjectType type;
			if ((type = ObjectTypeTable.getObjectType(id)) == null) {
				System.out.println("ERROR: Bad object ID (" + id + ")");
				// Skips the two position ints so the next record stays aligned.
				iStream.skipBytes(8);
				continue;
			}

			SceneObject obj = null;
			obj = new SceneObject();
			int result = 0;

			result = loadObject(obj, iStream, id);

			// A result of 0 means the texture was missing; the object's bytes are already
			// consumed, so the loop stays aligned.
			if (result > 0) {
				objects.addElement(obj);
			}
		}
		return 1;
	}

	/**
	 * Reads the position of one object, copies its type settings and loads its texture.
	 * Returns 0 when the texture is missing.
	 */
	private static int loadObject(SceneObject obj, DataInputStream iStream, int id) throws IOException {
		ObjectType type;
		if ((type = ObjectTypeTable.getObjectType(id)) == null) {
			System.out.println("ERROR: Bad object ID (" + id + ")");
		}
		obj.x = iStream.readInt();
		obj.y = iStream.readInt();
		String name = new String(type.name);
		obj.width = type.width;
		obj.height = type.height;
		obj.transform = type.transform;
		obj.frameCount = type.frameCount;
		obj.columns = type.columns;
		obj.rows = type.rows;
		obj.frameDelay = type.frameDelay;
		obj.animationMode = type.animationMode;
		obj.currentFrame = 0;
		if (type.randomStart > 0) {
			obj.currentFrame = Rng.nextInt(obj.frameCount);
		}
		obj.texture = ImageLoader.load("/gameplay/" + name);
		// swap modes 1 and 2, any other non-zero mode becomes 3
		if (obj.transform != 0) {
			if (obj.transform == 1) {
				obj.transform = 2;
			} else if (obj.transform == 2) {
				obj.transform = 1;
			} else {
				obj.transform = 3;
			}
		} else {
			obj.transform = 0;
		}
		if (obj.texture == null) {
			System.out.println("(nRecquireTexture>0 && m_Texture==null) [" + name + "]");
			return 0;
		}
		obj.timeOffset = Rng.next() % 1000;
		// Frame size comes from the sprite-sheet grid: a 256-pixel-wide texture with 4 columns
		// gives 64-pixel frames.
		obj.frameWidth = obj.texture.getWidth() / obj.columns;
		obj.frameHeight = obj.texture.getHeight() / obj.rows;
		return 1;
	}

	public final void clear() {
		objects.removeAllElements();
	}

	public final void updateAll() {
		int size = 0, i = 0;
		SceneObject obj;
		i = 0;
		size = objects.size();
		for (i = 0; i < size; i++) {
			obj = (SceneObject) objects.elementAt(i);
			obj.advance();
		}
	}
}
