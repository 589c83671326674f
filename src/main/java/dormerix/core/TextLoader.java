/*
 * Loads one language's texts from a UTF-8 resource. It reads the whole file into memory and splits
 * it at line feeds. addLine then keeps one column per key in a table that getText reads.
 */
package dormerix.core;

import dormerix.system.ResourceLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The game's texts in one language. The file holds one line a key:
 * the key, then its text in each language, separated by tabs; "\n" in a text is a line break.
 */
public final class TextLoader {

	/**
	 * The language of the most recent load, set even when reading failed.
	 */
	public static int currentLanguage = -1;

	private Hashtable texts = new Hashtable();
	private int languageCount = 1;

	public static TextLoader load(String path, int language) {
		TextLoader loader = new TextLoader();
		try {
			InputStream in = ResourceLoader.open(path);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				bytes.write(b);
			}
			in.close();
			String file = new String(bytes.toByteArray(), "UTF-8");
			int start = 0;
			while (start < file.length()) {
				int end = file.indexOf('\n', start);
				if (end < 0) {
					end = file.length();
				}
				loader.addLine(file.substring(start, end), language);
				start = end + 1;
			}
		} catch (Exception e) {
			Logger.log(2, "Reading " + path + " failed");
		}
		currentLanguage = language;
		return loader;
	}

	private void addLine(String line, int language) {
		// Empty lines and lines starting with # are skipped.
		if (line.length() == 0 || line.charAt(0) == '#') {
			return;
		}
		Vector columns = new Vector();
		int start = 0;
		int tab;
		while ((tab = line.indexOf('\t', start)) >= 0) {
			columns.addElement(line.substring(start, tab));
			start = tab + 1;
		}
		columns.addElement(line.substring(start));
		if (columns.size() < 2) {
			return;
		}
		// Taken from the last line kept, as the number of columns after the key.
		languageCount = columns.size() - 1;
		// A missing column falls back to the first language. For example, with
		// "KEY\tHello\tHallo", language 1 gives Hallo and language 5 gives Hello.
		String text = (String) columns.elementAt(language + 1 < columns.size() ? language + 1 : 1);
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// A backslash-n pair becomes CR LF, and stray carriage returns left by CR LF file
			// endings are dropped.
			if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'n') {
				buffer.append("\r\n");
				i++;
			} else if (c != '\r') {
				buffer.append(c);
			}
		}
		texts.put(columns.elementAt(0), buffer.toString());
	}

	public String getText(int language, String key) {
		String text = (String) texts.get(key);
		// An unknown key is shown as the key itself; the language argument is not used.
		return text == null ? key : text;
	}

	public int getLanguageCount() {
		return languageCount;
	}
}
