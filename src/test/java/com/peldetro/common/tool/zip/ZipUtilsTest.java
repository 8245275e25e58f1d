package com.peldetro.common.tool.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipExtractsNestedFilesAndStaysInsideTarget() throws Exception {
        File zip = tmp.newFile("res.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        String[][] entries = {{"a.txt", "A"}, {"sub/b.txt", "B"}, {"../evil.txt", "E"}};
        for (String[] entry : entries) {
            out.putNextEntry(new ZipEntry(entry[0]));
            out.write(entry[1].getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        out.close();
        File target = new File(tmp.getRoot(), "out");

        assertEquals(3, ZipUtils.unzip(zip.getPath(), target.getPath()));
        assertEquals("A", new String(Files.readAllBytes(new File(target, "a.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("B", new String(Files.readAllBytes(new File(target, "sub/b.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());

        assertEquals(0, ZipUtils.unzip("", target.getPath()));
        assertEquals(1, ZipUtils.unzip(new File(tmp.getRoot(), "missing.zip").getPath(), target.getPath()));
        assertEquals(5, ZipUtils.unzip(tmp.newFile("bad.zip").getPath(), target.getPath()));
    }

    @Test
    public void unzipFailsWhenAnEntryCannotBeRead() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.putNextEntry(new ZipEntry("a.txt"));
        for (int i = 0; i < 2000; i++) {
            out.write(("line " + i + "\n").getBytes(StandardCharsets.UTF_8));
        }
        out.close();
        byte[] damaged = bytes.toByteArray();
        // the entry's compressed data, just after its local header, is damaged
        Arrays.fill(damaged, 30 + "a.txt".length(), 30 + "a.txt".length() + 16, (byte) 0xFF);
        File zip = tmp.newFile("damaged.zip");
        Files.write(zip.toPath(), damaged);

        assertEquals(5, ZipUtils.unzip(zip.getPath(), new File(tmp.getRoot(), "out").getPath()));
    }
}
