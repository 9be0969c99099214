// Part of the stand-in for the app's backend, which can't be had (see stubs/server in the README).
package com.galdefen.stub.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The records of the stand-in, in memory: tables of JSON rows, seeded from every *.json file of the
 * data dir (an object whose keys are table names and values arrays of rows; keys starting with "_"
 * are comments; files merge). Seeded files are served from the data dir's files/ folder, uploads
 * from a temp folder under the relative path "upload/...".
 */
public class Store {
	static final String UPLOAD_PREFIX = "upload/";

	private final File dataDir;
	private final File uploadDir;
	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private int uploads;

	public Store(File dataDir) throws IOException {
		this.dataDir = dataDir;
		this.uploadDir = Files.createTempDirectory("wisco-stub-upload").toFile();
		load();
	}

	/** Back to the seed records: tables reloaded from the data dir, uploads removed. */
	public synchronized void reset() throws IOException {
		tables.clear();
		uploads = 0;
		File[] kept = uploadDir.listFiles();
		for (int i = 0; kept != null && i < kept.length; i++) {
			delete(kept[i]);
		}
		load();
	}

	private void load() throws IOException {
		File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
		if (files == null) {
			throw new IOException("no data dir: " + dataDir.getAbsolutePath());
		}
		Arrays.sort(files, Comparator.comparing(File::getName));
		for (File f : files) {
			try {
				JSONObject seed = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				for (Iterator<String> it = seed.keys(); it.hasNext();) {
					String table = it.next();
					JSONArray array = table.startsWith("_") ? null : seed.optJSONArray(table);
					for (int i = 0; array != null && i < array.length(); i++) {
						if (array.optJSONObject(i) != null) {
							rows(table).add(array.optJSONObject(i));
						}
					}
				}
			} catch (JSONException e) {
				throw new IOException(f + ": " + e.getMessage(), e);
			}
		}
	}

	/** The live rows of a table (created empty when absent). */
	public synchronized List<JSONObject> rows(String table) {
		return tables.computeIfAbsent(table, t -> new ArrayList<>());
	}

	/** Adds the row, giving it "id" = the next free integer when it has none; returns the row. */
	public synchronized JSONObject insert(String table, JSONObject row) {
		try {
			if (row.optString("id").isEmpty()) {
				row.put("id", nextId(table));
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		rows(table).add(row);
		return row;
	}

	/** The first row whose key (as text) equals value, or null. */
	public synchronized JSONObject find(String table, String key, String value) {
		for (JSONObject row : rows(table)) {
			if (row.has(key) && row.optString(key).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** The rows whose key (as text) equals value, in table order. */
	public synchronized List<JSONObject> where(String table, String key, String value) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject row : rows(table)) {
			if (row.has(key) && row.optString(key).equals(value)) {
				found.add(row);
			}
		}
		return found;
	}

	/** One more than the greatest integer "id" of the table ("1" for none). */
	public synchronized String nextId(String table) {
		long max = 0;
		for (JSONObject row : rows(table)) {
			try {
				max = Math.max(max, Long.parseLong(row.optString("id")));
			} catch (NumberFormatException e) {
				// not a number: not counted
			}
		}
		return String.valueOf(max + 1);
	}

	/** Page pageNum (from 1) of pageSize rows; pageSize <= 0 gives all rows. */
	public static JSONArray page(List<JSONObject> rows, int pageNum, int pageSize) {
		JSONArray page = new JSONArray();
		int from = pageSize <= 0 ? 0 : (Math.max(pageNum, 1) - 1) * pageSize;
		int to = pageSize <= 0 ? rows.size() : Math.min(rows.size(), from + pageSize);
		for (int i = from; i < to; i++) {
			page.put(rows.get(i));
		}
		return page;
	}

	public File dataDir() {
		return dataDir;
	}

	public File uploadDir() {
		return uploadDir;
	}

	/** Keeps an uploaded file; returns its relative path "upload/<folder>/<n>_<name>". */
	public synchronized String saveUpload(String folder, String fileName, byte[] content) throws IOException {
		String safeFolder = folder.replaceAll("[^A-Za-z0-9_/-]", "").replaceAll("/+", "/").replaceAll("^/|/$", "");
		String name = new File(fileName).getName().replaceAll("[^A-Za-z0-9._-]", "_");
		String rel = (safeFolder.isEmpty() ? "" : safeFolder + "/") + (++uploads) + "_" + name;
		File f = new File(uploadDir, rel);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content);
		return UPLOAD_PREFIX + rel;
	}

	/** The stored (upload/...) or seeded (data dir files/...) file of a relative path, or null. */
	public File file(String relPath) {
		try {
			boolean upload = relPath.startsWith(UPLOAD_PREFIX);
			File base = (upload ? uploadDir : new File(dataDir, "files")).getCanonicalFile();
			File f = new File(base, upload ? relPath.substring(UPLOAD_PREFIX.length()) : relPath).getCanonicalFile();
			return f.toPath().startsWith(base.toPath()) && f.isFile() ? f : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** Removes the upload folder. */
	void deleteUploads() {
		delete(uploadDir);
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		f.delete();
	}
}
