import anehost.AneRuntime;

import com.adobe.fre.FREObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example host: plays the AIR runtime's part for a calls file, as an AIR app would call the
 * extension. Run it with: mvn -q test -Dtest=AneHost -Dane.calls=example/calls.txt
 *
 * The file's first line names the extension's initializer class and, after a space, the context
 * type; then one call per line, written as ActionScript writes it: AS_Dict_findwords("/a/b", 0, 20, "app").
 * Arguments are "strings", integers and $n for the value the n-th call returned. Lines starting with # are comments.
 */
@RunWith(RobolectricTestRunner.class)
public class AneHost {
	/** How long events may keep coming after a call, with no new one, and at most. */
	private static final long QUIET_MS = 1500, BOUND_MS = 15000;

	@Test
	public void run() throws Exception {
		String calls = System.getProperty("ane.calls");
		if (calls == null || calls.isEmpty())
			throw new IllegalArgumentException("give the calls file with -Dane.calls=FILE");
		List<String> lines = new ArrayList<String>();
		// Blank and # lines are dropped first, so lines.get(0) is the first real line and $n
		// counts only call lines.
		for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8))
			if (!line.trim().isEmpty() && !line.trim().startsWith("#"))
				lines.add(line.trim());
		// The head line is the initializer class and, after a space, the context type; with no
		// space the type is null.
		String[] head = lines.get(0).split("\\s+", 2);
		AneRuntime runtime = new AneRuntime(head[0], head.length > 1 ? head[1] : null);
		System.out.println("loaded " + head[0] + ", context " + runtime.context.getClass().getName());
		List<FREObject> results = new ArrayList<FREObject>();
		for (String line : lines.subList(1, lines.size())) {
			int open = line.indexOf('(');
			String name = open < 0 ? line : line.substring(0, open).trim();
			List<Object> args = open < 0 ? new ArrayList<Object>()
					: parseArgs(line.substring(open + 1, line.lastIndexOf(')')), results);
			System.out.println("> " + line);
			// Cleared per call, so each call prints only the events it caused.
			runtime.events.clear();
			FREObject result = null;
			try {
				result = runtime.call(name, args.toArray());
				System.out.println("  returned: " + result);
			} catch (Exception e) {
				System.out.println("  failed: " + e);
			}
			// Null is added for a failed call too, so $n keeps pointing at the n-th call line.
			results.add(result);
			// Waits for events dispatched after the call returned before printing them.
			runtime.settle(QUIET_MS, BOUND_MS);
			for (String[] event : runtime.events)
				System.out.println("  event: code=" + event[0] + " level=" + event[1]);
			for (String shown : runtime.shown())
				System.out.println("  " + shown);
		}
	}

	/**
	 * Turns the text between the parentheses into Java values: quoted strings, integers and
	 * earlier results.
	 */
	private static List<Object> parseArgs(String text, List<FREObject> results) throws Exception {
		List<Object> args = new ArrayList<Object>();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == ' ' || c == ',') {
				i++;
			} else if (c == '"') {
				StringBuilder s = new StringBuilder();
				// A backslash takes the next character as it is, so \" puts a quote into the
				// string.
				for (i++; text.charAt(i) != '"'; i++)
					s.append(text.charAt(i) == '\\' ? text.charAt(++i) : text.charAt(i));
				args.add(s.toString());
				i++;
			} else {
				// An unquoted token runs to the next comma; if it isn't $n, it must parse as an
				// integer, or the run stops.
				int end = text.indexOf(',', i);
				String token = (end < 0 ? text.substring(i) : text.substring(i, end)).trim();
				i = end < 0 ? text.length() : end;
				if (token.startsWith("$")) {
					// $1 is the first call's result: the list is 0-based, so 1 is taken off.
					args.add(results.get(Integer.parseInt(token.substring(1)) - 1));
				} else {
					args.add(Integer.valueOf(token));
				}
			}
		}
		return args;
	}
}
