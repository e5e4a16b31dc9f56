/*
 * Checks FileUtils listing by file-name regex and by a date embedded in the name, plus recursive
 * copy, reading and deletion of a directory tree. It also covers null, missing and unparsable
 * inputs. Every test works inside a JUnit temporary folder.
 */
package com.galvedex.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static TreeSet<String> names(File[] files) {
		TreeSet<String> names = new TreeSet<String>();
		for (File f : files) names.add(f.getName());
		return names;
	}

	private File dir(String... files) throws Exception {
		File dir = tmp.newFolder();
		// Each created file holds its own name as UTF-8 content.
		for (String f : files) org.apache.commons.io.FileUtils.write(new File(dir, f), f, "UTF-8");
		return dir;
	}

	@Test
	public void listsByPattern() throws Exception {
		File dir = dir("a.CSV", "b.csv", "c.txt");
		// Matching ignores case, so ".*\.csv" also picks up a.CSV, while c.txt is left out.
		assertEquals(new TreeSet<String>(Arrays.asList("a.CSV", "b.csv")), names(FileUtils.listFiles(dir.getPath(), ".*\\.csv")));
	}

	@Test
	public void listsByDateInName() throws Exception {
		// Only names holding a date strictly after the given date are listed: 20111110 itself is
		// excluded. A dashed date is found only when the matching dashed format is given.
		File dir = dir("bill_20111109.txt", "bill_20111110.txt", "bill_20111111.txt", "bill_2011-11-12.txt", "notes.txt");
		assertEquals(new TreeSet<String>(Arrays.asList("bill_20111111.txt")),
				names(FileUtils.listFilesAfterDate(dir.getPath(), "20111110", "yyyyMMdd")));
		assertEquals(new TreeSet<String>(Arrays.asList("bill_2011-11-12.txt")),
				names(FileUtils.listFilesAfterDate(dir.getPath(), "2011-11-10", "yyyy-MM-dd")));
	}

	@Test
	public void copiesReadsAndDeletesTree() throws Exception {
		File src = dir("top.txt");
		org.apache.commons.io.FileUtils.write(new File(src, "sub/deep.txt"), "deep", "UTF-8");
		File target = new File(tmp.getRoot(), "copy");
		FileUtils.copyFiles(src, target.getPath());
		assertEquals("deep", FileUtils.getFileContent(new File(target, "sub/deep.txt").getPath()));
		// The symbolic link inside the copy points back at the source, and deleting the copy must
		// not remove the source's files through it.
		java.nio.file.Files.createSymbolicLink(new File(target, "link").toPath(), src.toPath());
		assertTrue(FileUtils.delete(target));
		assertFalse(target.exists());
		assertTrue(new File(src, "sub/deep.txt").exists());
	}

	@Test
	public void edgeCases() throws Exception {
		File dir = dir("x.txt", "y_20120101.txt");
		// A null directory gives an empty array, and a null pattern lists every file.
		assertEquals(0, FileUtils.listFiles(null, ".*").length);
		assertEquals(2, FileUtils.listFiles(dir.getPath(), null).length);
		// A path naming a file rather than a directory gives an empty array.
		assertEquals(0, FileUtils.listFiles(new File(dir, "x.txt").getPath(), null).length);
		// A null date lists every file, including names that carry no date.
		assertEquals(2, FileUtils.listFilesAfterDate(dir.getPath(), null, "yyyyMMdd").length);
		assertEquals(0, FileUtils.listFilesAfterDate(new File(dir, "missing").getPath(), "20111110", "yyyyMMdd").length);
		// Reading a missing file gives an empty string rather than an exception.
		assertEquals("", FileUtils.getFileContent(new File(dir, "missing").getPath()));
		try {
			FileUtils.listFilesAfterDate(dir.getPath(), "garbage", "yyyyMMdd");
			fail();
		} catch (java.text.ParseException expected) {
		}
		// The quoted T is matched literally. "03.Nov.2011T" matches, while the same date with
		// other separators and a numeric month does not.
		String regex = DateUtils.getDateRegExPattern("dd.MMM.yyyy'T'");
		assertTrue("03.Nov.2011T".matches(regex));
		assertFalse("03x11x2011T".matches(regex));
	}
}
