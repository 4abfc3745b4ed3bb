/*
 * Tests the DICOM reader against a small file stored with the test resources and against a plain
 * text file. The first test reads the header and then the image, and checks every decoded value
 * against what the file is described to hold below. The second test checks that a file that is not
 * DICOM makes readDicomHeader return false and leaves position and orientation null.
 */
package com.calnedor.volumeviz.readers;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SoVRDicomDataTest
{
    /**
     * small.dcm was written with DCMTK: a 4 x 3 CT image, 16 bits allocated, 12 stored, signed,
     * explicit VR little endian.
     */
    @Test
    public void readsHeaderImageAndTags() throws Exception
    {
        // The resource must sit next to this class in the test resources. If it is missing,
        // getResource returns null and the test fails with a NullPointerException before the
        // reader is used.
        String path = Path.of(getClass().getResource("small.dcm").toURI()).toString();
        SoVRDicomData reader = new SoVRDicomData();
        assertTrue(reader.readDicomHeader(path));
        assertTrue(reader.readDicomImage(path));

        assertEquals(4, reader.getImageWidth());
        assertEquals(3, reader.getImageHeight());
        assertEquals(12, reader.getBitsStored());
        // The expected 11 is bits stored minus one, with the 12 stored bits at the low end of each
        // 16-bit sample.
        assertEquals(11, reader.getHighBit());
        // 16 bits allocated give 2 bytes per pixel.
        assertEquals(2, reader.getBytesPerPixel());
        assertEquals(1, reader.getSamplesPerPixel());
        // signedData returns an int, not a boolean; 1 stands for signed pixel data.
        assertEquals(1, reader.signedData());
        assertEquals(2f, reader.getSlope());
        // A stored value v rescales to 2 * v - 1024, so a stored 512 gives 0.
        assertEquals(-1024f, reader.getIntercept());
        assertEquals(0.75f, reader.getXPixelSize());
        assertEquals(0.5f, reader.getYPixelSize());
        assertEquals(2.5f, reader.getSliceThicknessMM());
        assertEquals(3f, reader.getSliceSpacing());
        assertEquals(-12.5f, reader.getSliceLocation());
        assertArrayEquals(new float[] {1.5f, -2f, 3.25f}, reader.getImagePosition().array);
        assertArrayEquals(new float[] {1.5f, -2f, 3.25f}, reader.getPosition().array);
        // The orientation is checked as a 4 x 4 matrix of 16 floats, here the identity.
        assertArrayEquals(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1},
                          reader.getOrientation().array);
        assertEquals(7, reader.getImageNumber());
        assertEquals(4, reader.getSeriesNumber());
        assertEquals(1, reader.getNumFrames());
        // One frame of 4 columns, 2 bytes per pixel and 3 rows gives 4 * 2 * 3 = 24 bytes.
        assertEquals(4 * 2 * 3, reader.getSizeInBytes());
        assertTrue(reader.supportedTransferSyntax());
        // Tag (0010,0010) is the patient name, and the caret separating the name parts is kept in
        // the string.
        assertEquals("Test^Small", reader.getDicomInfo((short)0x0010, (short)0x0010));
        assertNotNull(reader.getDicomDataSet());
        assertTrue(reader.close());
    }

    /**
     * JUnit creates the directory fresh for this test and deletes it afterwards.
     */
    @Test
    public void nonDicomFileReadsAsFalse(@TempDir Path dir) throws Exception
    {
        Path text = Files.writeString(dir.resolve("notes.txt"), "not a DICOM file\n");
        SoVRDicomData reader = new SoVRDicomData();
        assertFalse(reader.readDicomHeader(text.toString()));
        // After a failed header read, position and orientation stay null rather than holding zero
        // values.
        assertNull(reader.getPosition());
        assertNull(reader.getOrientation());
    }
}
