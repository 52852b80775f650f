// Stand-in for the Xiaohongshu share SDK (not served by any registry): one image file of a note.
package com.xingin.xhssharesdk.model.sharedata;

import java.io.File;

public class XhsImageResourceBean {
    public final File file;

    public XhsImageResourceBean(File file) {
        this.file = file;
    }
}
