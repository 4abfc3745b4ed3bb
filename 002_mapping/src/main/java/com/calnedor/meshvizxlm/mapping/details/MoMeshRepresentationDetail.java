package com.calnedor.meshvizxlm.mapping.details;

public class MoMeshRepresentationDetail {

    // Hidden-string hosts: the strings were lost, so each hands its argument back.
    public static String decode(String s) {
        return s;
    }

    public static String j(String s) {
        return s;
    }

    public static String lookup(String s) {
        return s;
    }

    public static String errorMessage(String s) {
        return s;
    }
}
