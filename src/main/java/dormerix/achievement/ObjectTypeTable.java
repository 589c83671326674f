/*
 * Holds a shared list of object types read from level data; a type's position in the list is the
 * id that scene objects use.
 */
package dormerix.achievement;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class ObjectTypeTable
{

	private static Vector objectTypes = new Vector();

	static void clear()
	{
		objectTypes.removeAllElements();
	}

	/**
	 * Returns null for any id outside the current list.
	 */
	static ObjectType getObjectType(int id)
	{
		if (id < 0 || id >= objectTypes.size())
		{
			return null;
		}
		return (ObjectType) objectTypes.elementAt(id);
	}

	/**
	 * Appends without clearing, so ids carry on after any existing entries unless clear runs
	 * first. Each name is length-prefixed and read as one byte per character.
	 */
	public static int load(DataInputStream iStream) throws IOException
	{
		int tmp = 0;
		tmp = iStream.readInt();
		
		System.out.println("TmpObjects = " + tmp);
		
		for (int i = 0; i < tmp; i++)
		{
			ObjectType obj = null;
			String str = null;
			char[] ch = null;
			int len = iStream.readInt();
			ch = new char[len];
			for (int j = 0; j < len; j++)
				ch[j] = (char) iStream.readByte(); 
			
			str = new String(ch);
			obj = new ObjectType();
			obj.name = new String(str);
			obj.width = iStream.readInt();
			obj.height = iStream.readInt();
			obj.transform = iStream.readByte();
			obj.frameCount = iStream.readInt();
			obj.columns = iStream.readInt();
			obj.rows = iStream.readInt();
			obj.frameDelay = iStream.readInt();
			obj.animationMode = iStream.readInt();
			obj.randomStart = iStream.readInt();
			objectTypes.addElement(obj);
		}
		return 1;
	}
}
