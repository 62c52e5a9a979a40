/*
 * Lazily builds one shared Data object and exposes seventeen public byte lists on it: a three-byte
 * list, a four-byte list, and fifteen lists of sixteen bytes, each of which repeats a single
 * value. Callers reach the object through Instance, which creates it on the first call and returns
 * that same object on every later call, so all callers read and write the same list objects.
 * Nothing in the class reads the lists itself; it only builds them once and hands them out.
 */
package com.example.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds fixed byte lists as public fields. Every caller reaches the same lists through the one
 * instance that Instance returns.
 */
public class Data {
    /**
     * Set on the first Instance call and never reassigned or cleared afterwards.
     */
    private static Data data;
    /**
     * Each list here is built by an instance initializer inside an anonymous ArrayList subclass,
     * so each list object also keeps a reference to this Data instance. The lists stay mutable and
     * shared. An add, remove or set through one caller is seen by every other caller, because
     * Instance always hands out the same object.
     */
    public List<Byte> HData = new ArrayList<Byte>() {
        {
            add((byte) 0x55);
            // A hex literal above 0x7f is an int, and the cast keeps only its low eight bits as a
            // signed byte, so this entry is stored as -86 (170 - 256). By contrast, 0x55 and 0x0f
            // fit below 0x80 and stay 85 and 15. Entries keep insertion order, so get(0), get(1)
            // and get(2) return them in the order written.
            add((byte) 0xaa);
            add((byte) 0x0f);
        }
    };
    /**
     * Four entries built the same way as HData. The cast rule above gives 10 for 0x0a, -81 for
     * 0xaf (175 - 256), -56 for 0xc8 (200 - 256) and 65 for 0x41. Like every list here, its
     * initializer runs only when a Data is constructed, so its contents are fixed at that moment
     * and change afterwards only through calls made on the shared list.
     */
    public List<Byte> HdateData = new ArrayList<Byte>() {
        {
            add((byte) 0x0a);
            add((byte) 0xaf);
            add((byte) 0xc8);
            add((byte) 0x41);
        }
    };
    /**
     * Sixteen copies of one value, so size() is 16 and every index from 0 to 15 returns an equal
     * Byte. 0xae is 174, so each entry reads back as -82. The fourteen lists that follow use the
     * same sixteen-entry pattern, each with its own repeated value.
     */
    public List<Byte> AE = new ArrayList<Byte>() {
        {
            add((byte) 0xae);
            add((byte) 0xae);
            add((byte) 0xae);
            add((byte) 0xae);
            add((byte) 0xae);
            add((byte) 0xae);
            add((byte) 0xae);
            add((byte) 0xae);
            add((byte) 0xae);
            add((byte) 0xae);
            add((byte) 0xae);
            add((byte) 0xae);
            add((byte) 0xae);
            add((byte) 0xae);
            add((byte) 0xae);
            add((byte) 0xae);
        }
    };
    public List<Byte> AD = new ArrayList<Byte>() {
        {
            add((byte) 0xad);
            add((byte) 0xad);
            add((byte) 0xad);
            add((byte) 0xad);
            add((byte) 0xad);
            add((byte) 0xad);
            add((byte) 0xad);
            add((byte) 0xad);
            add((byte) 0xad);
            add((byte) 0xad);
            add((byte) 0xad);
            add((byte) 0xad);
            add((byte) 0xad);
            add((byte) 0xad);
            add((byte) 0xad);
            add((byte) 0xad);
        }
    };
    public List<Byte> AC = new ArrayList<Byte>() {
        {
            add((byte) 0xac);
            add((byte) 0xac);
            add((byte) 0xac);
            add((byte) 0xac);
            add((byte) 0xac);
            add((byte) 0xac);
            add((byte) 0xac);
            add((byte) 0xac);
            add((byte) 0xac);
            add((byte) 0xac);
            add((byte) 0xac);
            add((byte) 0xac);
            add((byte) 0xac);
            add((byte) 0xac);
            add((byte) 0xac);
            add((byte) 0xac);
        }
    };
    /**
     * Its repeated value is the same byte HData holds at index 1. So a single element compared
     * across the two lists is equal, but the lists themselves differ in size and are never equal
     * as lists.
     */
    public List<Byte> AA = new ArrayList<Byte>() {
        {
            add((byte) 0xaa);
            add((byte) 0xaa);
            add((byte) 0xaa);
            add((byte) 0xaa);
            add((byte) 0xaa);
            add((byte) 0xaa);
            add((byte) 0xaa);
            add((byte) 0xaa);
            add((byte) 0xaa);
            add((byte) 0xaa);
            add((byte) 0xaa);
            add((byte) 0xaa);
            add((byte) 0xaa);
            add((byte) 0xaa);
            add((byte) 0xaa);
            add((byte) 0xaa);
        }
    };
    public List<Byte> A9 = new ArrayList<Byte>() {
        {
            add((byte) 0xa9);
            add((byte) 0xa9);
            add((byte) 0xa9);
            add((byte) 0xa9);
            add((byte) 0xa9);
            add((byte) 0xa9);
            add((byte) 0xa9);
            add((byte) 0xa9);
            add((byte) 0xa9);
            add((byte) 0xa9);
            add((byte) 0xa9);
            add((byte) 0xa9);
            add((byte) 0xa9);
            add((byte) 0xa9);
            add((byte) 0xa9);
            add((byte) 0xa9);
        }
    };
    public List<Byte> A8 = new ArrayList<Byte>() {
        {
            add((byte) 0xa8);
            add((byte) 0xa8);
            add((byte) 0xa8);
            add((byte) 0xa8);
            add((byte) 0xa8);
            add((byte) 0xa8);
            add((byte) 0xa8);
            add((byte) 0xa8);
            add((byte) 0xa8);
            add((byte) 0xa8);
            add((byte) 0xa8);
            add((byte) 0xa8);
            add((byte) 0xa8);
            add((byte) 0xa8);
            add((byte) 0xa8);
            add((byte) 0xa8);
        }
    };
    public List<Byte> A7 = new ArrayList<Byte>() {
        {
            add((byte) 0xa7);
            add((byte) 0xa7);
            add((byte) 0xa7);
            add((byte) 0xa7);
            add((byte) 0xa7);
            add((byte) 0xa7);
            add((byte) 0xa7);
            add((byte) 0xa7);
            add((byte) 0xa7);
            add((byte) 0xa7);
            add((byte) 0xa7);
            add((byte) 0xa7);
            add((byte) 0xa7);
            add((byte) 0xa7);
            add((byte) 0xa7);
            add((byte) 0xa7);
        }
    };
    /**
     * Same pattern: 0xa6 is 166, so each of the sixteen entries reads back as -90.
     */
    public List<Byte> A6 = new ArrayList<Byte>() {
        {
            add((byte) 0xa6);
            add((byte) 0xa6);
            add((byte) 0xa6);
            add((byte) 0xa6);
            add((byte) 0xa6);
            add((byte) 0xa6);
            add((byte) 0xa6);
            add((byte) 0xa6);
            add((byte) 0xa6);
            add((byte) 0xa6);
            add((byte) 0xa6);
            add((byte) 0xa6);
            add((byte) 0xa6);
            add((byte) 0xa6);
            add((byte) 0xa6);
            add((byte) 0xa6);
        }
    };
    public List<Byte> A5 = new ArrayList<Byte>() {
        {
            add((byte) 0xa5);
            add((byte) 0xa5);
            add((byte) 0xa5);
            add((byte) 0xa5);
            add((byte) 0xa5);
            add((byte) 0xa5);
            add((byte) 0xa5);
            add((byte) 0xa5);
            add((byte) 0xa5);
            add((byte) 0xa5);
            add((byte) 0xa5);
            add((byte) 0xa5);
            add((byte) 0xa5);
            add((byte) 0xa5);
            add((byte) 0xa5);
            add((byte) 0xa5);
        }
    };
    public List<Byte> A4 = new ArrayList<Byte>() {
        {
            add((byte) 0xa4);
            add((byte) 0xa4);
            add((byte) 0xa4);
            add((byte) 0xa4);
            add((byte) 0xa4);
            add((byte) 0xa4);
            add((byte) 0xa4);
            add((byte) 0xa4);
            add((byte) 0xa4);
            add((byte) 0xa4);
            add((byte) 0xa4);
            add((byte) 0xa4);
            add((byte) 0xa4);
            add((byte) 0xa4);
            add((byte) 0xa4);
            add((byte) 0xa4);
        }
    };
    public List<Byte> A3 = new ArrayList<Byte>() {
        {
            add((byte) 0xa3);
            add((byte) 0xa3);
            add((byte) 0xa3);
            add((byte) 0xa3);
            add((byte) 0xa3);
            add((byte) 0xa3);
            add((byte) 0xa3);
            add((byte) 0xa3);
            add((byte) 0xa3);
            add((byte) 0xa3);
            add((byte) 0xa3);
            add((byte) 0xa3);
            add((byte) 0xa3);
            add((byte) 0xa3);
            add((byte) 0xa3);
            add((byte) 0xa3);
        }
    };
    public List<Byte> A2 = new ArrayList<Byte>() {
        {
            add((byte) 0xa2);
            add((byte) 0xa2);
            add((byte) 0xa2);
            add((byte) 0xa2);
            add((byte) 0xa2);
            add((byte) 0xa2);
            add((byte) 0xa2);
            add((byte) 0xa2);
            add((byte) 0xa2);
            add((byte) 0xa2);
            add((byte) 0xa2);
            add((byte) 0xa2);
            add((byte) 0xa2);
            add((byte) 0xa2);
            add((byte) 0xa2);
            add((byte) 0xa2);
        }
    };
    public List<Byte> A1 = new ArrayList<Byte>() {
        {
            add((byte) 0xa1);
            add((byte) 0xa1);
            add((byte) 0xa1);
            add((byte) 0xa1);
            add((byte) 0xa1);
            add((byte) 0xa1);
            add((byte) 0xa1);
            add((byte) 0xa1);
            add((byte) 0xa1);
            add((byte) 0xa1);
            add((byte) 0xa1);
            add((byte) 0xa1);
            add((byte) 0xa1);
            add((byte) 0xa1);
            add((byte) 0xa1);
            add((byte) 0xa1);
        }
    };
    /**
     * 0xa0 is 160, the smallest value among the lists above 0x7f, and each entry reads back as
     * -96.
     */
    public List<Byte> A0 = new ArrayList<Byte>() {
        {
            add((byte) 0xa0);
            add((byte) 0xa0);
            add((byte) 0xa0);
            add((byte) 0xa0);
            add((byte) 0xa0);
            add((byte) 0xa0);
            add((byte) 0xa0);
            add((byte) 0xa0);
            add((byte) 0xa0);
            add((byte) 0xa0);
            add((byte) 0xa0);
            add((byte) 0xa0);
            add((byte) 0xa0);
            add((byte) 0xa0);
            add((byte) 0xa0);
            add((byte) 0xa0);
        }
    };
    /**
     * Among the sixteen-entry lists, this is the only one whose entries are not negative after the
     * cast, because 0x00 needs no wrap-around.
     */
    public List<Byte> A_00 = new ArrayList<Byte>() {
        {
            add((byte) 0x00);
            add((byte) 0x00);
            add((byte) 0x00);
            add((byte) 0x00);
            add((byte) 0x00);
            add((byte) 0x00);
            add((byte) 0x00);
            add((byte) 0x00);
            add((byte) 0x00);
            add((byte) 0x00);
            add((byte) 0x00);
            add((byte) 0x00);
            add((byte) 0x00);
            add((byte) 0x00);
            add((byte) 0x00);
            add((byte) 0x00);
        }
    };

    /**
     * Private, so Instance is the only way to obtain a Data, and all field initializers run only
     * once, for that single instance.
     */
    private Data() {
    }

    /**
     * Returns the single Data, constructing it only while the static field is still null. The
     * first call pays for building all seventeen lists; each later call does only the null test.
     * Because the field is never replaced, a list reference taken after one call is the same
     * object as the one any later call exposes, with any edits made through it.
     */
    public static Data Instance() {
        // This null test alone decides whether to construct. Once data has been assigned, the
        // branch is skipped on every later call.
        if (data == null) {
            data = new Data();
        }
        // Hands out the shared object itself, not a copy. A caller that wants its own list to edit
        // has to build one, for example with new ArrayList<>(Instance().AE).
        return data;
    }
}
