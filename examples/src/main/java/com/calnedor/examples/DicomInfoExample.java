/*
 * Prints the main header values of one DICOM file given on the command line. It exits with status
 * 2 when the argument count is wrong and with status 1 when readDicomHeader fails. Otherwise it
 * prints the header values, then tries readDicomImage and prints whether that worked, and finally
 * closes the reader.
 */
package com.calnedor.examples;

import com.calnedor.inventor.SbMatrix;
import com.calnedor.inventor.SbVec3f;
import com.calnedor.volumeviz.readers.SoVRDicomData;

import java.util.Arrays;

/**
 * Reads the DICOM file given as argument with SoVRDicomData and prints its main values.
 */
public class DicomInfoExample
{
    public static void main(String[] args)
    {
        // Exactly one argument, the file path, is accepted. Both zero and two or more arguments
        // lead to the usage message.
        if(args.length != 1)
        {
            System.err.println("usage: DicomInfoExample <file.dcm>");
            System.exit(2);
        }
        SoVRDicomData reader = new SoVRDicomData();
        // A false result ends the program before any getter is called, so nothing below runs on a
        // file that is not DICOM.
        if(!reader.readDicomHeader(args[0]))
        {
            System.err.println(args[0] + ": not a readable DICOM file");
            System.exit(1);
        }
        SbVec3f position = reader.getImagePosition();
        SbMatrix orientation = reader.getOrientation();
        // Tags are given as a DICOM group and element: (0010,0010) is the patient name and
        // (0008,0060) the modality. Both halves are below 0x8000, so the short casts keep their
        // values.
        System.out.println("Patient name:      " + reader.getDicomInfo((short)0x0010, (short)0x0010));
        System.out.println("Modality:          " + reader.getDicomInfo((short)0x0008, (short)0x0060));
        System.out.println("Series / image:    " + reader.getSeriesNumber() + " / " + reader.getImageNumber());
        System.out.println("Size:              " + reader.getImageWidth() + " x " + reader.getImageHeight()
                           + " x " + reader.getNumFrames() + " frame(s), " + reader.getSizeInBytes() + " bytes");
        System.out.println("Pixel:             " + reader.getBytesPerPixel() + " byte(s), " + reader.getSamplesPerPixel()
                           + " sample(s), bits stored " + reader.getBitsStored() + ", high bit " + reader.getHighBit()
                           + ", signed " + reader.signedData());
        System.out.println("Rescale:           slope " + reader.getSlope() + ", intercept " + reader.getIntercept());
        System.out.println("Pixel size (mm):   " + reader.getXPixelSize() + " x " + reader.getYPixelSize());
        System.out.println("Slice (mm):        thickness " + reader.getSliceThicknessMM() + ", spacing "
                           + reader.getSliceSpacing() + ", location " + reader.getSliceLocation());
        System.out.println("Image position:    " + Arrays.toString(position.array));
        // Orientation is printed as none when it is null, rather than dereferencing it.
        System.out.println("Orientation:       " + (orientation == null ? "none" : Arrays.toString(orientation.array)));
        // (0002,0010) is the transfer syntax UID from the file meta information.
        // supportedTransferSyntax tells whether the reader can decode that syntax.
        System.out.println("Transfer syntax:   " + reader.getDicomInfo((short)0x0002, (short)0x0010)
                           + (reader.supportedTransferSyntax() ? " (supported)" : " (not supported)"));
        // The pixel data is read only after every header value has been printed, so a file whose
        // image fails to load still shows its full header before false is printed.
        System.out.println("Image read:        " + reader.readDicomImage(args[0]));
        reader.close();
    }
}
