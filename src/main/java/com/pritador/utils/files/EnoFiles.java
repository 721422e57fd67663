/*
 * Reads and writes text files as lists of lines, one line per entry, in UTF-8.
 */
package com.pritador.utils.files;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;

public class EnoFiles {

	/**
	 * Writes one line per entry; replace empties the file first, otherwise the lines are appended.
	 * A missing file is created.
	 */
	public static void WriteLines(String fileName, ArrayList<String> lines, boolean replace) {
		try {
			Files.write(Paths.get(fileName), lines, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
					replace ? StandardOpenOption.TRUNCATE_EXISTING : StandardOpenOption.APPEND);
		} catch (IOException e) {
			System.out.println("Error WriteLines " + fileName + ": " + e.getMessage());
		}
	}

	/**
	 * Reads the lines of a file, trimmed when trim is set and without the empty ones when
	 * skipEmpty is set. A file that can't be read gives an empty list.
	 */
	public static ArrayList<String> ReadLines(String fileName, boolean trim, boolean skipEmpty) {
		ArrayList<String> lines = new ArrayList<String>();
		try {
			for (String line : Files.readAllLines(Paths.get(fileName), StandardCharsets.UTF_8)) {
				if (trim) line = line.trim();
				if (skipEmpty && line.isEmpty()) continue;
				lines.add(line);
			}
		} catch (IOException e) {
			System.out.println("Error ReadLines " + fileName + ": " + e.getMessage());
		}
		return lines;
	}
}
