package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.tasbih;

/**
 * Holds a name and its bytes. getData returns the stored array itself.
 */
public class NamedImageData {

    private String name;
    private byte[] data;

    public NamedImageData(int position, String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public String getName() {
        return name;
    }
}
