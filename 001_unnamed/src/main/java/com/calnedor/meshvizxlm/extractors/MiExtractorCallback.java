/*
 * Callback interface with begin and end hooks, each receiving brutal, canceled and succeded flags.
 */
package com.calnedor.meshvizxlm.extractors;

public interface MiExtractorCallback {
   public void beginCallback(boolean brutal, boolean canceled, boolean succeded);
   public void endCallback(boolean brutal, boolean canceled, boolean succeded);
}
