package com.selvimex.androidutils.offline;

/**
 * What an offline page save keeps: frames, images, CSS and other linked files, scripts and
 * attachments are saved; videos are left online. Links that are not saved are made absolute.
 */
public class Options {

    public boolean saveFrames() {
        return true;
    }

    public boolean saveOther() {
        return true;
    }

    public boolean saveScripts() {
        return true;
    }

    public boolean saveAttachments() {
        return true;
    }

    public boolean saveImages() {
        return true;
    }

    public boolean saveVideo() {
        return false;
    }

    public boolean makeLinksAbsolute() {
        return true;
    }
}
