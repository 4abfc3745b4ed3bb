package com.calnedor.volumeviz.readers;

import com.calnedor.internal.AbstractNativeResourceHandle;
import com.calnedor.internal.DeletableNativeResourceHandle;
import com.calnedor.internal.ObjectManager;
import com.calnedor.inventor.Inventor;
import com.calnedor.inventor.SbMatrix;
import com.calnedor.inventor.SbVec3f;
import com.calnedor.volumeviz.internal.JarInitializer;
import com.calnedor.volumeviz.internal.JniInitializer;
import com.calnedor.volumeviz.readers.dicom.SiDicomDataSet;

/*___________________________________________________________________________
 |                                                                           |
 |              C L A S S   S o V R D i c o m D a t a                        |
 |___________________________________________________________________________|
 |                                                                           |
 | The SoVRDicomData class is used to read data from a DICOM file.           |
 |                                                                           |
 |    Example of reading a DICOM file:                                       |
 |         SoVRDicomData reader = new SoVRDicomData();                       |
 |         if(reader.readDicomHeader(dir[i]))                                |
 |         {                                                                 |
 |             dataSet = reader.getDicomDataSet();                           |
 |             if(dataSet != null)                                           |
 |             {                                                             |
 |                 index    = reader.getImageNumber();                       |
 |                 location = reader.getSliceLocation();                     |
 |                                                                           |
 |                 arrayLoc[index] = location;                               |
 |             }                                                             |
 |         }                                                                 |
 |                                                                           |
 |___________________________________________________________________________|
 */
@SuppressWarnings("unused")
public class SoVRDicomData extends Inventor {
// -------------------------------- natives ---------------------------------

    static
    {
        // Makes sure the library's jar is initialised before any native method of this class can
        // run.
        JarInitializer.checkInit();
    }
    /**
     * Handle type used only for readers this class allocated itself; see
     * createHandleForNativeResource.
     */
    private final static class NativeResourceHandle
                    extends
                        DeletableNativeResourceHandle
    {
        static
        {
            // The delete method is native too, so JNI must be initialised before a handle can free
            // anything.
            JniInitializer.checkInit();
        }
        private native static void deleteNativeHandleImpl(long handle);
        public NativeResourceHandle(Inventor instance, long nativeHandle,
                                    ConstructorCommand command)
        {
            super(instance, nativeHandle, command);
        }

        @Override
        protected void deleteNativeHandle(long nativeHandle)
        {
            // This is the only place this class frees its native reader, and it is reached only
            // through handles created for CreateInstance.
            deleteNativeHandleImpl(nativeHandle);
        }
    }

    @Override
    protected AbstractNativeResourceHandle createHandleForNativeResource(
                                                               ConstructorCommand cmd,
                                                               long nativeHandle)
    {
        // Only an instance built through CreateInstance owns its native object, so only then does
        // it get the nested handle whose deleteNativeHandle frees that object; every other command
        // gets the generic handle type from com.calnedor.internal instead.
        if(cmd != ConstructorCommand.CreateInstance)
        {
            return new com.calnedor.internal.NativeResourceHandle(this,
                                                                      nativeHandle,
                                                                      cmd);
        }
        return new NativeResourceHandle(this, nativeHandle, cmd);
    }

    /**
     * Constructor, used internally: use reserved native resource.
     */
    protected SoVRDicomData(ConstructorCommand cmd, long nativeHandle)
    {
        super(cmd, nativeHandle);
        // This runs after super has attached the native handle, so field setup can already reach
        // the native object.
        initializeFields();
    }

    private static native int getSeriesNumberImpl(long handle);
    private static native int getNumFramesImpl(long handle);
    private static native float getSliceSpacingImpl(long handle);
    private static native int getImageWidthImpl(long handle);
    private static native float getSliceLocationImpl(long handle);
    private static native boolean readDicomImageImpl1(long handle, String pathname);
    private static native int getImageNumberImpl(long handle);
    private static native boolean closeImpl(long handle);
    private static native int getSamplesPerPixelImpl(long handle);
    private static native int getBytesPerPixelImpl(long handle);
    private static native boolean supportedTransferSyntaxImpl(long handle);
    private static native float getSliceThicknessMMImpl(long handle);
    private static native int getImageHeightImpl(long handle);
    private static native long getDicomDataSetImpl(long handle);
    private static native int getSizeInBytesImpl(long handle);
    private static native int getHighBitImpl(long handle);
    private static native int signedDataImpl(long handle);
    private static native long ctorImpl();
    private static native int getBitsStoredImpl(long handle);
    private static native String getDicomInfoImpl(long handle, short pGroup, short pElement);
    private static native float getInterceptImpl(long handle);
    private static native float getSlopeImpl(long handle);
    private static native float getYPixelSizeImpl(long handle);
    private static native float getXPixelSizeImpl(long handle);
    private static native void getImagePositionImpl(long handle, float[] retval);
    private static native boolean getOrientationImpl(long handle, float[] retval);
    private static native boolean readDicomHeaderImpl(long handle, String pathname);
    private static native boolean getPositionImpl(long handle, float[] retval);

// --------------------------------------------------------------------------

    /**
     * Default constructor.
     */
    public SoVRDicomData()
    {
        // ctorImpl allocates a new native reader, and passing CreateInstance makes this wrapper
        // its owner, so it is deleted when the handle is released.
        this(ConstructorCommand.CreateInstance, ctorImpl());
    }

    /**
     * Get Bits Stored, the number of bits used to encode a pixel of the
     * volume (Bits Stored (0028, 0101)).
     */
    public int getBitsStored()
    {
        return getBitsStoredImpl(getNativeResourceHandle());
    }

    /**
     * Returns image position (Image Position (0020, 0032)).
     */
    public SbVec3f  getImagePosition()
    {
        SbVec3f v = new SbVec3f();
        // The native side writes the three components into the vector's backing array in place.
        // Unlike getPosition, there is no success flag here, so the vector is always returned.
        getImagePositionImpl(getNativeResourceHandle(), v.array);
        return v;
    }

    /**
     * Read the Header of a Dicom Image at the pathname path.
     *
     * It doesn't load the image into memory, only the different
     * attributes.
     */
    public boolean readDicomHeader(String path)
    {
        // The class example calls this first and only reads the getters once it returns true.
        return readDicomHeaderImpl(getNativeResourceHandle(), path);
    }

    /**
     * Get Image Orientation Patient (0020,0037)
     *
     * Returns null if the orientation could not be read.
     */
    public SbMatrix getOrientation()
    {
        SbMatrix m = new SbMatrix();
        // The native call writes straight into the matrix's backing array. When it returns false,
        // the partly written matrix is thrown away and null is returned, so callers must check for
        // null.
        if(getOrientationImpl(getNativeResourceHandle(), m != null ? m.array : null))
        {
            return m;
        }
        return null;
    }

    /**
     * Returns Intercept value (Rescale Intercept (0028, 1052)).
     */
    public float getIntercept()
    {
        return getInterceptImpl(getNativeResourceHandle());
    }

    /**
     * Returns Slope value (Rescale Slope (0028, 1053)).
     */
    public float getSlope()
    {
        return getSlopeImpl(getNativeResourceHandle());
    }

    /**
     * Returns information contained in specified DICOM data element.
     */
    public String  getDicomInfo(final short pGroup, final short pElement)
    {
        // Group and element are passed as Java shorts, which are signed, so numbers above 0x7FFF
        // have to be cast. For example, (short)0xFFFE is -2, and it still reaches the native side
        // with the same 16 bits.
        return getDicomInfoImpl(getNativeResourceHandle(), pGroup, pElement);
    }

    /**
     * Returns highBit information.
     */
    public int getHighBit()
    {
        return getHighBitImpl(getNativeResourceHandle());
    }

    /**
     * Access SignedData.
     */
    public int 	signedData()
    {
        return signedDataImpl(getNativeResourceHandle());
    }

    /**
     * Returns interfaces to all data elements from file header.
     */
    public SiDicomDataSet getDicomDataSet()
    {
        // The native call returns the address of the data set held by this reader, and
        // ObjectManager maps that address to its managed SiDicomDataSet wrapper. The address is
        // boxed into a Long because the lookup takes an object key.
        return (SiDicomDataSet) ObjectManager.getManagedObjectFor(SiDicomDataSet.class,
                                                 Long.valueOf(getDicomDataSetImpl(getNativeResourceHandle().longValue())));
    }

    /**
     * Access SliceSpacing.
     */
    public float getSliceSpacing()
    {
        return getSliceSpacingImpl(getNativeResourceHandle());
    }

    /**
     * Returns the image size in bytes
     *
     * This will be the image width times the size of a pixel times the
     * image height.
     */
    public int getSizeInBytes()
    {
        // For example, a 512 x 512 image at 2 bytes per pixel gives 512 * 2 * 512 = 524288 bytes.
        return getSizeInBytesImpl(getNativeResourceHandle());
    }

    /**
     * Returns series number (Series Number (0020,0011)).
     */
    public int getSeriesNumber()
    {
        return getSeriesNumberImpl(getNativeResourceHandle());
    }

    /**
     * Returns image height (Rows (0x0028, 0x0010)).
     */
    public int getImageHeight()
    {
        return getImageHeightImpl(getNativeResourceHandle());
    }

    /**
     * Access SliceThicknessMM.
     */
    public float getSliceThicknessMM()
    {
        return getSliceThicknessMMImpl(getNativeResourceHandle());
    }

    /**
     * Returns true if transfer syntax is of a type we can deal with
     */
    public boolean 	supportedTransferSyntax()
    {
        return supportedTransferSyntaxImpl(getNativeResourceHandle());
    }

    /**
     * Access bytes per pixel.
     */
    public int 	getBytesPerPixel()
    {
        return getBytesPerPixelImpl(getNativeResourceHandle());
    }

    /**
     * Access SamplesPerPixel.
     */
    public int 	getSamplesPerPixel()
    {
        return getSamplesPerPixelImpl(getNativeResourceHandle());
    }

    /**
     * Returns image width (Columns (0x0028, 0x0011)).
     */
    public int getImageWidth()
    {
        return getImageWidthImpl(getNativeResourceHandle());
    }

    /**
     * Access YPixelSize.
     */
    public float getYPixelSize()
    {
        return getYPixelSizeImpl(getNativeResourceHandle());
    }

    /**
     * Read the DICOM image at the pathname path.
     */
    public boolean readDicomImage(String pathname)
    {
        return readDicomImageImpl1(getNativeResourceHandle(), pathname);
    }

    /**
     * Returns position, or null if it could not be read.
     */
    public SbVec3f 	getPosition()
    {
        SbVec3f position = new SbVec3f();
        // Same pattern as getOrientation: the native side fills the three floats of the vector,
        // and a false result turns into null rather than a vector of leftover values.
        return getPositionImpl(getNativeResourceHandle(), position != null ? position.array : null)
            ? position
            : null;
    }

    /**
     * Access XPixelSize.
     */
    public float getXPixelSize()
    {
        return getXPixelSizeImpl(getNativeResourceHandle());
    }

    /**
     * Returns num frames.
     */
    public int getNumFrames()
    {
        return getNumFramesImpl(getNativeResourceHandle());
    }

    /**
     * Returns image number (Instance Number (0020,0013)).
     */
    public int getImageNumber()
    {
        return getImageNumberImpl(getNativeResourceHandle());
    }

    /**
     * Closes open file if needed.
     */
    public boolean 	close()
    {
        // The native side reports its result as a boolean, which is passed back unchanged.
        return closeImpl(getNativeResourceHandle());
    }

    /**
     * Returns slice location.
     */
    public float 	getSliceLocation()
    {
        return getSliceLocationImpl(getNativeResourceHandle());
    }
}
