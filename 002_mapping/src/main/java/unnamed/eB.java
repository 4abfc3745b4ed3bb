package unnamed;

public class eB {

    // Hidden-string host: the strings were lost, so it hands its argument back.
    public static String j(String s) {
        return s;
    }
}
