// Stands in for the maker's native DICOM reader behind com.calnedor.volumeviz.readers.SoVRDicomData:
// the 29 JNI methods of that class, done with DCMTK (dcmdata for the header, dcmimgle for the image).
#include <jni.h>
#include <dcmtk/dcmdata/dctk.h>
#include <dcmtk/dcmimgle/dcmimage.h>

namespace
{
struct Reader
{
    DcmFileFormat *file = nullptr;
    DicomImage *image = nullptr;
};

Reader *reader(jlong handle)
{
    return reinterpret_cast<Reader *>(handle);
}

bool closeReader(Reader *r)
{
    bool wasOpen = r->file != nullptr;
    delete r->image;
    delete r->file;
    r->image = nullptr;
    r->file = nullptr;
    return wasOpen;
}

DcmDataset *dataset(jlong handle)
{
    Reader *r = reader(handle);
    return r->file != nullptr ? r->file->getDataset() : nullptr;
}

long intTag(jlong handle, const DcmTagKey &key, long absent)
{
    DcmDataset *d = dataset(handle);
    long value;
    return d != nullptr && d->findAndGetLongInt(key, value).good() ? value : absent;
}

bool findFloat(jlong handle, const DcmTagKey &key, unsigned long pos, double &value)
{
    DcmDataset *d = dataset(handle);
    return d != nullptr && d->findAndGetFloat64(key, value, pos).good();
}

float floatTag(jlong handle, const DcmTagKey &key, unsigned long pos, double absent)
{
    double value;
    return static_cast<float>(findFloat(handle, key, pos, value) ? value : absent);
}

bool floatTags(jlong handle, const DcmTagKey &key, int count, jfloat *values)
{
    for(int i = 0; i < count; i++)
    {
        double value;
        if(!findFloat(handle, key, i, value))
            return false;
        values[i] = static_cast<jfloat>(value);
    }
    return true;
}

bool readHeader(JNIEnv *env, jlong handle, jstring pathname)
{
    Reader *r = reader(handle);
    closeReader(r);
    if(pathname == nullptr)
        return false;
    const char *path = env->GetStringUTFChars(pathname, nullptr);
    r->file = new DcmFileFormat();
    // Elements longer than DCM_MaxReadLength, such as the pixel data, stay in the file until asked for.
    OFCondition status = r->file->loadFile(path);
    env->ReleaseStringUTFChars(pathname, path);
    if(status.bad())
        closeReader(r);
    return status.good();
}
}

#define DICOM_NATIVE(type, name) extern "C" JNIEXPORT type JNICALL Java_com_calnedor_volumeviz_readers_SoVRDicomData_##name

DICOM_NATIVE(jlong, ctorImpl)(JNIEnv *, jclass)
{
    return reinterpret_cast<jlong>(new Reader());
}

extern "C" JNIEXPORT void JNICALL
Java_com_calnedor_volumeviz_readers_SoVRDicomData_00024NativeResourceHandle_deleteNativeHandleImpl(JNIEnv *, jclass, jlong handle)
{
    closeReader(reader(handle));
    delete reader(handle);
}

DICOM_NATIVE(jboolean, readDicomHeaderImpl)(JNIEnv *env, jclass, jlong handle, jstring pathname)
{
    return readHeader(env, handle, pathname);
}

DICOM_NATIVE(jboolean, readDicomImageImpl1)(JNIEnv *env, jclass, jlong handle, jstring pathname)
{
    if(!readHeader(env, handle, pathname))
        return false;
    Reader *r = reader(handle);
    r->image = new DicomImage(r->file, r->file->getDataset()->getOriginalXfer());
    return r->image->getStatus() == EIS_Normal;
}

DICOM_NATIVE(jboolean, closeImpl)(JNIEnv *, jclass, jlong handle)
{
    return closeReader(reader(handle));
}

DICOM_NATIVE(jlong, getDicomDataSetImpl)(JNIEnv *, jclass, jlong handle)
{
    return reinterpret_cast<jlong>(dataset(handle));
}

DICOM_NATIVE(jstring, getDicomInfoImpl)(JNIEnv *env, jclass, jlong handle, jshort pGroup, jshort pElement)
{
    Reader *r = reader(handle);
    if(r->file == nullptr)
        return nullptr;
    DcmTagKey key(static_cast<Uint16>(pGroup), static_cast<Uint16>(pElement));
    OFString value;
    if(r->file->getDataset()->findAndGetOFStringArray(key, value).bad()
       && r->file->getMetaInfo()->findAndGetOFStringArray(key, value).bad())
        return nullptr;
    return env->NewStringUTF(value.c_str());
}

DICOM_NATIVE(jboolean, supportedTransferSyntaxImpl)(JNIEnv *, jclass, jlong handle)
{
    DcmDataset *d = dataset(handle);
    return d != nullptr && d->canWriteXfer(EXS_LittleEndianExplicit, d->getOriginalXfer());
}

DICOM_NATIVE(jint, getImageWidthImpl)(JNIEnv *, jclass, jlong handle)
{
    return intTag(handle, DCM_Columns, 0);
}

DICOM_NATIVE(jint, getImageHeightImpl)(JNIEnv *, jclass, jlong handle)
{
    return intTag(handle, DCM_Rows, 0);
}

DICOM_NATIVE(jint, getBitsStoredImpl)(JNIEnv *, jclass, jlong handle)
{
    return intTag(handle, DCM_BitsStored, 0);
}

DICOM_NATIVE(jint, getHighBitImpl)(JNIEnv *, jclass, jlong handle)
{
    return intTag(handle, DCM_HighBit, 0);
}

DICOM_NATIVE(jint, getBytesPerPixelImpl)(JNIEnv *, jclass, jlong handle)
{
    return (intTag(handle, DCM_BitsAllocated, 0) + 7) / 8;
}

DICOM_NATIVE(jint, getSamplesPerPixelImpl)(JNIEnv *, jclass, jlong handle)
{
    return intTag(handle, DCM_SamplesPerPixel, 1);
}

DICOM_NATIVE(jint, signedDataImpl)(JNIEnv *, jclass, jlong handle)
{
    return intTag(handle, DCM_PixelRepresentation, 0);
}

DICOM_NATIVE(jint, getSizeInBytesImpl)(JNIEnv *, jclass, jlong handle)
{
    long pixelSize = (intTag(handle, DCM_BitsAllocated, 0) + 7) / 8 * intTag(handle, DCM_SamplesPerPixel, 1);
    return intTag(handle, DCM_Columns, 0) * pixelSize * intTag(handle, DCM_Rows, 0);
}

DICOM_NATIVE(jint, getImageNumberImpl)(JNIEnv *, jclass, jlong handle)
{
    return intTag(handle, DCM_InstanceNumber, 0);
}

DICOM_NATIVE(jint, getSeriesNumberImpl)(JNIEnv *, jclass, jlong handle)
{
    return intTag(handle, DCM_SeriesNumber, 0);
}

DICOM_NATIVE(jint, getNumFramesImpl)(JNIEnv *, jclass, jlong handle)
{
    return intTag(handle, DCM_NumberOfFrames, 1);
}

DICOM_NATIVE(jfloat, getSlopeImpl)(JNIEnv *, jclass, jlong handle)
{
    return floatTag(handle, DCM_RescaleSlope, 0, 1.0);
}

DICOM_NATIVE(jfloat, getInterceptImpl)(JNIEnv *, jclass, jlong handle)
{
    return floatTag(handle, DCM_RescaleIntercept, 0, 0.0);
}

// Pixel Spacing holds the row spacing (between rows, along y) first, then the column spacing.
DICOM_NATIVE(jfloat, getXPixelSizeImpl)(JNIEnv *, jclass, jlong handle)
{
    return floatTag(handle, DCM_PixelSpacing, 1, 0.0);
}

DICOM_NATIVE(jfloat, getYPixelSizeImpl)(JNIEnv *, jclass, jlong handle)
{
    return floatTag(handle, DCM_PixelSpacing, 0, 0.0);
}

DICOM_NATIVE(jfloat, getSliceThicknessMMImpl)(JNIEnv *, jclass, jlong handle)
{
    return floatTag(handle, DCM_SliceThickness, 0, 0.0);
}

DICOM_NATIVE(jfloat, getSliceSpacingImpl)(JNIEnv *, jclass, jlong handle)
{
    return floatTag(handle, DCM_SpacingBetweenSlices, 0, 0.0);
}

DICOM_NATIVE(jfloat, getSliceLocationImpl)(JNIEnv *, jclass, jlong handle)
{
    return floatTag(handle, DCM_SliceLocation, 0, 0.0);
}

DICOM_NATIVE(void, getImagePositionImpl)(JNIEnv *env, jclass, jlong handle, jfloatArray retval)
{
    jfloat position[3] = {0, 0, 0};
    floatTags(handle, DCM_ImagePositionPatient, 3, position);
    env->SetFloatArrayRegion(retval, 0, 3, position);
}

DICOM_NATIVE(jboolean, getPositionImpl)(JNIEnv *env, jclass, jlong handle, jfloatArray retval)
{
    jfloat position[3];
    if(retval == nullptr || !floatTags(handle, DCM_ImagePositionPatient, 3, position))
        return false;
    env->SetFloatArrayRegion(retval, 0, 3, position);
    return true;
}

// Rows of the 4x4 matrix: the row direction, the column direction, their cross product (the slice
// normal), then 0 0 0 1.
DICOM_NATIVE(jboolean, getOrientationImpl)(JNIEnv *env, jclass, jlong handle, jfloatArray retval)
{
    jfloat cosines[6];
    if(retval == nullptr || env->GetArrayLength(retval) < 16
       || !floatTags(handle, DCM_ImageOrientationPatient, 6, cosines))
        return false;
    const jfloat *u = cosines, *v = cosines + 3;
    jfloat matrix[16] = {u[0], u[1], u[2], 0,
                         v[0], v[1], v[2], 0,
                         u[1] * v[2] - u[2] * v[1], u[2] * v[0] - u[0] * v[2], u[0] * v[1] - u[1] * v[0], 0,
                         0, 0, 0, 1};
    env->SetFloatArrayRegion(retval, 0, 16, matrix);
    return true;
}
