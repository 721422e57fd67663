/*
 * Appends log entries to a text file, one per call: date and time, level and text. Entries below
 * the level given to the constructor are not written, and a file that can't be written is skipped
 * without throwing into the caller.
 */
package com.pritador.utils.files;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

public class EnoLog {
	private final String fileName;
	private final Level level;
	private final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	public EnoLog(String fileName, Level level) {
		this.fileName = fileName;
		this.level = level;
	}

	public void err(String text) {
		write(Level.SEVERE, text);
	}

	// the exception with its stack trace
	public void err(Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		write(Level.SEVERE, sw.toString());
	}

	public void war(String text) {
		write(Level.WARNING, text);
	}

	public void info(String text) {
		write(Level.INFO, text);
	}

	private synchronized void write(Level entryLevel, String text) {
		if (entryLevel.intValue() < level.intValue()) return;
		try (FileWriter fw = new FileWriter(fileName, StandardCharsets.UTF_8, true)) {
			fw.write(formatter.format(new Date()) + " " + entryLevel.getName() + " " + text + System.lineSeparator());
		} catch (IOException e) {
			System.out.println("Error EnoLog " + fileName + ": " + e.getMessage());
		}
	}
}
