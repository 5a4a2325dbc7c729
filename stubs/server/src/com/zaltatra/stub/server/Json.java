/*
 * Stands in for the app's backend (which can't be had here): the tiny JSON reader/writer of the
 * server replacement MsptServer. Objects are LinkedHashMap, arrays ArrayList, numbers Long or
 * Double. The writer escapes every non-ASCII character, so the answer reads the same in any charset.
 */
package com.zaltatra.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		Json p = new Json(text);
		Object v = p.value();
		p.ws();
		if (p.i < p.s.length()) throw p.err("trailing text");
		return v;
	}

	private RuntimeException err(String what) {
		return new IllegalArgumentException("JSON: " + what + " at " + i);
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
	}

	private boolean take(char c) {
		ws();
		if (i < s.length() && s.charAt(i) == c) {
			i++;
			return true;
		}
		return false;
	}

	private void expect(char c) {
		if (!take(c)) throw err("expected " + c);
	}

	private Object value() {
		ws();
		if (i >= s.length()) throw err("unexpected end");
		char c = s.charAt(i);
		if (c == '{') {
			i++;
			Map<String, Object> m = new LinkedHashMap<>();
			if (take('}')) return m;
			do {
				ws();
				String k = string();
				expect(':');
				m.put(k, value());
			} while (take(','));
			expect('}');
			return m;
		}
		if (c == '[') {
			i++;
			List<Object> l = new ArrayList<>();
			if (take(']')) return l;
			do {
				l.add(value());
			} while (take(','));
			expect(']');
			return l;
		}
		if (c == '"') return string();
		for (String w : new String[] { "true", "false", "null" }) {
			if (s.startsWith(w, i)) {
				i += w.length();
				return w.equals("null") ? null : Boolean.valueOf(w);
			}
		}
		int st = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
		String n = s.substring(st, i);
		if (n.isEmpty()) throw err("bad value");
		// Leading zeros and a plus sign get through: "007" gives Long 7 and "+5" gives Double 5.0,
		// while JSON rejects both.
		return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
	}

	private String string() {
		if (i >= s.length() || s.charAt(i) != '"') throw err("expected string");
		i++;
		StringBuilder b = new StringBuilder();
		while (true) {
			if (i >= s.length()) throw err("open string");
			char c = s.charAt(i++);
			if (c == '"') return b.toString();
			if (c != '\\') {
				b.append(c);
				continue;
			}
			char e = s.charAt(i++);
			if (e == 'u') {
				b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
				i += 4;
			} else {
				int k = "nrtbf".indexOf(e);
				// An escape JSON does not define, such as \x, gives the character itself here,
				// where JSON rejects it.
				b.append(k < 0 ? e : "\n\r\t\b\f".charAt(k));
			}
		}
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	@SuppressWarnings("unchecked")
	private static void write(StringBuilder b, Object v) {
		if (v == null) {
			b.append("null");
		} else if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
				if (!first) b.append(',');
				first = false;
				quote(b, e.getKey());
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			boolean first = true;
			for (Object o : (List<Object>) v) {
				if (!first) b.append(',');
				first = false;
				write(b, o);
			}
			b.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else {
			quote(b, v.toString());
		}
	}

	private static void quote(StringBuilder b, String t) {
		b.append('"');
		for (char c : t.toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		b.append('"');
	}
}
