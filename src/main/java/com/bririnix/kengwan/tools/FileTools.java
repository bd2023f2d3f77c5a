package com.bririnix.kengwan.tools;

public class FileTools {

    private static final FileTools instance = new FileTools();

    public static FileTools getInstance() {
        return instance;
    }

    // Where the package of a game is downloaded to, shared through the FileProvider's "game" path.
    public String getGamePath(String id) {
        return MCUtils.con.getExternalFilesDir("game") + "/" + id + ".apk";
    }
}
