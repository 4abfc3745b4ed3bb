// Stand-in for the outside 3D scene-graph toolkit: loads, once, the DICOM native stand-in that the
// stubs build puts into this jar.
package com.calnedor.volumeviz.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class JarInitializer {
    private static final String LIBRARY = "libSoVRDicomData.so";
    private static boolean initialized;

    public static synchronized void checkInit() {
        if (initialized) {
            return;
        }
        try (InputStream in = JarInitializer.class.getResourceAsStream(LIBRARY)) {
            if (in == null) {
                throw new UnsatisfiedLinkError(LIBRARY + " is not in the stubs jar");
            }
            Path file = Files.createTempFile("SoVRDicomData", ".so");
            file.toFile().deleteOnExit();
            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
            System.load(file.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        initialized = true;
    }
}
