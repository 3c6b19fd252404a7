/*
 * Stand-in for the hot-patch library (com.alipay.euler.andfix): nothing is patched. It keeps the
 * patch paths it is given.
 */
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PatchManager {

    private final List<String> patchPaths = new ArrayList<>();

    public PatchManager(Context context) {
    }

    public void init(String appVersion) {
    }

    /** Would apply the kept patches; nothing is patched. */
    public void loadPatch() {
    }

    public void addPatch(String path) {
        patchPaths.add(path);
    }

    public void removeAllPatch() {
        patchPaths.clear();
    }

    public List<String> getPatchPaths() {
        return patchPaths;
    }
}
