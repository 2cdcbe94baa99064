/*
 * A plain data holder for a sprite: its position, its size, grid counts, frame arrays, a z order
 * and an optional ReadyListener owner.
 */
package com.brivira.mm.farmTD3.checkin;

public final class Sprite {

    public double posX;
    public double posY;
    public double height;
    public double width;
    public int columns;
    public int rows;
    public int[] frameIndices;
    public int frameCount;
    public float[] frameScales;
    private ReadyListener owner;
    public int zOrder;

    /**
     * Parameters are stored under other names: xOffset goes to columns, yOffset to rows,
     * frameDurations to frameScales and cullDist to zOrder. The arrays are kept by reference and
     * the owner starts out null.
     */
    public Sprite(double x, double y, double w, double h, int xOffset,
                  int yOffset, int[] frames, int frameCount, float[] frameDurations, int cullDist) {
        this.posX = x;
        this.posY = y;
        this.width = w;
        this.height = h;
        this.columns = xOffset;
        this.rows = yOffset;
        this.frameIndices = frames;
        this.frameCount = frameCount;
        this.frameScales = frameDurations;
        this.owner = null;
        this.zOrder = cullDist;
    }

    public final ReadyListener getOwner() {
        return owner;
    }

    public final void setOwner(ReadyListener level) {
        this.owner = level;
    }
}
