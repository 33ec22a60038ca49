package com.lorvotor.controls;

/**
 * Column width rule that can only be built through the factories, since the constructor is
 * private. Fixed widths set fillEmptySpace to false and percent widths set it to true; value keeps
 * the number passed in.
 */
public class CPColumnWidth {
    public boolean fillEmptySpace;
    public int value;
    public int minimumWidth;

    private CPColumnWidth() {

    }

    public static CPColumnWidth createWithFixedWidth(int width){
        // The minimum width defaults to 0 in both one-argument factories.
        return createWithFixedWidth(width, 0);
    }

    public static CPColumnWidth createWithFixedWidth(int width, int minWidth){

        CPColumnWidth cpcw = new CPColumnWidth();

        cpcw.fillEmptySpace = false;
        cpcw.value = width;
        cpcw.minimumWidth = minWidth;
        return cpcw;
    }

    public static CPColumnWidth createWithPercentWidth(int val){
        return createWithPercentWidth(val, 0);
    }

    public static CPColumnWidth createWithPercentWidth(int val,int minWidth){

        CPColumnWidth cpcw = new CPColumnWidth();

        cpcw.fillEmptySpace = true;
        cpcw.value = val;
        cpcw.minimumWidth = minWidth;
        return cpcw;
    }

}
