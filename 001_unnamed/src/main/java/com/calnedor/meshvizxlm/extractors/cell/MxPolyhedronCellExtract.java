package com.calnedor.meshvizxlm.extractors.cell;

/**
 * Host of the hidden-string hook used across the extractors. No decoding is done: the argument
 * is handed back as it is.
 */
public class MxPolyhedronCellExtract {

    public static String j(Object s) {
        return (String) s;
    }
}
