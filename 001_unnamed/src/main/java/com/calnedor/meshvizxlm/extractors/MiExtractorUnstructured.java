package com.calnedor.meshvizxlm.extractors;

/**
 * Extractor of an unstructured mesh, which can be restricted to ranges of cells.
 */
public interface MiExtractorUnstructured extends MiBaseExtractor {
   public void clearCellRanges();
   public void addCellRange(long begin, long end);
}
