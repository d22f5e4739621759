package de.fenrivio.clixMobile.base;

import de.fenrivio.clixMobile.service.data.OnProgressListener;

public abstract class ModuleBase {

    /**
     * Keeps "Base Module" unless a subclass assigns its own name.
     */
    protected String mModuleName = "Base Module";
    protected OnProgressListener mOnProgressListener;


    public void setOnProgressListener(OnProgressListener listener) {
        mOnProgressListener = listener;
    }
}
